package com.cynolix.marypappins.fragment.edit;

import android.view.View;

/**
 * Opens the CureEditFragment date picker when its date field is tapped.
 */
class DiaperDateClickListener implements View.OnClickListener {
    final CureEditFragment fragment;

    DiaperDateClickListener(CureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker();
    }
}
