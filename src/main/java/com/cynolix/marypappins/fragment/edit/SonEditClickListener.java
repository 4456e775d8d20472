/*
 * Opens the son form's date picker when the view it is attached to is clicked.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class SonEditClickListener implements View.OnClickListener {
    final SonEditFragment owner;

    SonEditClickListener(SonEditFragment sonEditFragment) {
        owner = sonEditFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showDatePicker();
    }
}
