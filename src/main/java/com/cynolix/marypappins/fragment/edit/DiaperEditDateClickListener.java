/*
 * Routes a click on the diaper edit date field to its fragment's showDatePicker, opening the
 * shared calendar dialog.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class DiaperEditDateClickListener implements View.OnClickListener {
    final DiaperEditFragment fragment;

    DiaperEditDateClickListener(DiaperEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker();
    }
}
