/*
 * Opens the temperature screen's time picker on a click of its time field; the chosen time returns
 * through EditFragment.onTimeSet.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class TemperatureTimeClickListener implements View.OnClickListener {
    final TemperatureEditFragment fragment;

    TemperatureTimeClickListener(TemperatureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showTimePicker();
    }
}
