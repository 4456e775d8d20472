/*
 * Routes a click on the diaper edit time field to its fragment's showTimePicker, opening the
 * shared radial time dialog.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class DiaperEditTimeClickListener implements View.OnClickListener {
    final DiaperEditFragment fragment;

    DiaperEditTimeClickListener(DiaperEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showTimePicker();
    }
}
