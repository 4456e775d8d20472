/*
 * Shows a titled value: the title comes from a ctvTitle resource id, read first from the
 * attributes and later from setTitle, and the value is plain text set through setValue. Visibility
 * calls go to the child views, and the Context used to resolve the title can be swapped.
 */
package com.cynolix.marypappins.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.marypappins.R;

public class CustomTextWithValue extends LinearLayout {
    private static String TAG = "CustomTextWithValue";
    private Context context;
    TextView titleText;
    TextView valueText;
    RelativeLayout layout;
    private int titleResId;  //Title


    public CustomTextWithValue(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;

        LayoutInflater li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.custom_text_with_value, this, true);

        titleText =  findViewById(R.id.customText);
        valueText = findViewById(R.id.customValue);
        layout= (RelativeLayout) findViewById(R.id.customLayout);

        // Read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0);

        titleResId = a.getResourceId(R.styleable.CustomTextView_ctvTitle, 0);

        updateTitle();

        a.recycle();
    }

    public void setTitle(int titleResourceId) {
        this.titleResId = titleResourceId;
        updateTitle();
    }

    private void updateTitle() {
        // An id of 0 means no title was given, so the inflated text is kept.
        if (titleResId != 0) {
            String title = context.getString(titleResId);
            titleText.setText(title);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        titleText.setVisibility(visibility);
        valueText.setVisibility(visibility);
        layout.setVisibility(visibility);
    }

    public void setValue(String text) {
        valueText.setText(text);
    }

    /**
     * Later setTitle calls resolve their string through this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

}
