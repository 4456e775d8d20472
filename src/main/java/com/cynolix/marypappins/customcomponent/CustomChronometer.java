/*
 * Shows a title above a Chronometer that counts up from a given start time, with the title and a
 * suffix taken from resource ids in the styleable attributes. Once the time since the start passes
 * a configured number of hours, the clock is blanked and the suffix is added to the title instead.
 * Visibility calls are passed to the three child views, and the Context used to resolve strings
 * can be replaced after inflation.
 */
package com.cynolix.marypappins.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class CustomChronometer extends LinearLayout {
    private static String TAG = "CustomChronometer";
    private Context context;
    TextView titleText;
    Chronometer chronometer;
    RelativeLayout layout;
    private int titleResId;  //Title
    private int subtitleResId;  //Subtitle
    /**
     * Hour limit from ctvTitleSuffixMaxHours; it defaults to 0 and cannot change after
     * construction.
     */
    private final int maxHours;


    public CustomChronometer(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;

        LayoutInflater li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.custom_chronometer, this, true);

        titleText =  findViewById(R.id.customText);
        chronometer = findViewById(R.id.chronometer);
        layout = findViewById(R.id.customLayout);

        // Read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        titleResId = a.getResourceId(R.styleable.CustomTextView_ctvTitle, 0);
        subtitleResId = a.getResourceId(R.styleable.CustomTextView_ctvTitleSuffix, 0);
        maxHours = a.getInt(R.styleable.CustomTextView_ctvTitleSuffixMaxHours, 0);
        updateTitle();

        a.recycle();
    }

    public void setTitle(int titleResourceId) {
        this.titleResId = titleResourceId;
        updateTitle();
    }

    private void updateTitle() {
        if (titleResId != 0) {
            String title = context.getString(titleResId);
            titleText.setText(title);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        titleText.setVisibility(visibility);
        chronometer.setVisibility(visibility);
        layout.setVisibility(visibility);
    }

    public void setText(String text) {
        chronometer.setText(text);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setElapsedTime(long startTime, long clockOffset) {

        if (chronometer != null) {
            // Stopped first so an earlier run stops ticking before the blank or suffix branch.
            chronometer.stop();

            // A zero start time blanks the clock and leaves it stopped.
            if (startTime == 0) {
                chronometer.setText("");
            } else {

                long elapsedTime = Utility.elapsedSince(startTime);
                // For example, an elapsedTime of 5400 gives 1.5 hours, which is more than a
                // maxHours of 1 and so takes the suffix branch.
                double hours = ((double) elapsedTime / 3600);
                // With the default maxHours of 0, any positive elapsed time lands here.
                if (hours > maxHours) {
                    chronometer.setText("");
                    // Both resource ids must be nonzero here, since getString with id 0 throws
                    // Resources.NotFoundException.
                    String text = context.getString(titleResId) + context.getString(subtitleResId);
                    titleText.setText(text);
                } else {
                    // Chronometer.setBase expects a SystemClock.elapsedRealtime value in
                    // milliseconds, so startTime times 1000 plus clockOffset has to fall on that
                    // clock.
                    long base = startTime * 1000 + clockOffset;
                    AppLog.logVerbose(TAG + " setChronometerTime calculatedElapsedTime " + base);
                    chronometer.setBase(base);   //Base is in timestamp millisecond from the Boot
                    chronometer.start();
                }
            }
        }
    }
}
