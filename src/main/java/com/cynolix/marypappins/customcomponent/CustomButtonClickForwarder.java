package com.cynolix.marypappins.customcomponent;

import android.view.View;

/**
 * Class: implements the click forwarding to the button action
 */
class CustomButtonClickForwarder implements View.OnClickListener {

    /** associated layout. */
    final CustomButton owner;

    /** Forwards this click event to the associated {@link OnCustomButtonClickListener}. */
    @Override
    public void onClick(View v) {
        // Checked on every click, so the listener can be replaced or cleared after wiring.
        if (owner.clickListener != null) {
            owner.clickListener.onClick(v);
        }
    }

    /**
     * Instantiates a new button click forwarder.
     *
     * @param ct the CustomButton instance to use for this forwarder instance
     */
    CustomButtonClickForwarder(CustomButton ct) {
        owner = ct;
    }
}
