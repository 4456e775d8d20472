/*
 * Opens the weight screen's time picker on a click of its time field, with the result arriving
 * through onTimeSet.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class WeightTimeClickListener implements View.OnClickListener {
    final WeightEditFragment fragment;

    WeightTimeClickListener(WeightEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showTimePicker();
    }
}
