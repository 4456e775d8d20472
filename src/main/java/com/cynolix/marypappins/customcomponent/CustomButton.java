/*
 * Wraps a single Button inflated from a layout, with styleable attributes that strip its margins
 * and set its starting text. The label is rebuilt from two independent parts, a title and a sons
 * name, each time either setter runs. Clicks reach the Button, pass through a
 * CustomButtonClickForwarder and go to the listener stored here.
 */
package com.cynolix.marypappins.customcomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynolix.marypappins.R;

public class CustomButton extends LinearLayout {

    /**
     * Read by the forwarder at click time, not when the forwarder is created.
     */
    OnCustomButtonClickListener clickListener = null;
    protected Button button;
    private String title;
    private String sonsName;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.custom_button, this, true);

        button = (Button) findViewById(R.id.customButton);

        // Read attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomComponent, 0, 0);
        // The four flags are applied in the order below, each reading the margins left by the
        // earlier ones; ccNoMargins plus ccNoMarginsRight still ends with all four margins at
        // zero.
        boolean noMargins = a.getBoolean(R.styleable.CustomComponent_ccNoMargins, false);
        boolean noLeftRightMargins = a.getBoolean(R.styleable.CustomComponent_ccNoMarginsLeftRight, false);
        boolean noLeftMarginOnly = a.getBoolean(R.styleable.CustomComponent_ccNoMarginsLeft, false);
        boolean noRightMarginOnly = a.getBoolean(R.styleable.CustomComponent_ccNoMarginsRight, false);

        if (noMargins) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.customButtonLinearLayout);
            LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
        if (noLeftRightMargins) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.customButtonLinearLayout);
            LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
            params.setMargins(0, params.topMargin, 0, params.bottomMargin);
        }
        if (noRightMarginOnly) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.customButtonLinearLayout);
            LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, 0, params.bottomMargin);
        }
        if (noLeftMarginOnly) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.customButtonLinearLayout);
            LayoutParams params = (LayoutParams) linearLayout.getLayoutParams();
            params.setMargins(0, params.topMargin, params.rightMargin, params.bottomMargin);
        }
        // Null when ccText is absent; with no sons name yet, updateText then leaves the inflated
        // button's text as it was.
        title = a.getString(R.styleable.CustomComponent_ccText);
        updateText();

        a.recycle();
    }

    public void setCustomButtonClickListener(OnCustomButtonClickListener customButtonClickListener) {
        clickListener = customButtonClickListener;
        // A new forwarder is installed on every call, replacing the one set before.
        button.setOnClickListener(new CustomButtonClickForwarder(this));
    }

    /**
     * Sets the title of the Button
     *
     * @param s the title
     */
    public void setTitle(String s) {
        this.title = s;
        updateText();
    }

    public void setSonsName(String s) {
        this.sonsName = s;
        updateText();
    }

    /**
     * Joins whichever parts are set with one space, e.g. title A and sonsName B give "A B"; when
     * both are null the text is left unchanged.
     */
    private void updateText() {
        if (sonsName == null && title != null) {
            button.setText(title);
        } else if (sonsName != null && title == null) {
            button.setText(sonsName);
        } else if (sonsName != null && title != null) {
            button.setText(title + " " + sonsName);
        }
    }


    /**
     * Only the inner Button changes state; super.setEnabled is not called, so the layout's own
     * enabled flag stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled){
        this.button.setEnabled(enabled);
    }
}
