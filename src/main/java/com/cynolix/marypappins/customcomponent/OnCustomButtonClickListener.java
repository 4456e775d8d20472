package com.cynolix.marypappins.customcomponent;

import android.view.View;

/**
 * view is the inner Button that was clicked, not the CustomButton.
 */
public interface OnCustomButtonClickListener {
    /**
     * Called when the button is clicked
     */
    void onClick(View view);
}
