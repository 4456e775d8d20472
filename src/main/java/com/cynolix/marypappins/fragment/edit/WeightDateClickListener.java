/*
 * Opens the weight screen's date picker on a click of its date field, with the result arriving
 * through onDateSet.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class WeightDateClickListener implements View.OnClickListener {
    final WeightEditFragment fragment;

    WeightDateClickListener(WeightEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showDatePicker();
    }
}
