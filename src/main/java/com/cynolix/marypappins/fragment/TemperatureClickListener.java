/*
 * Click handler that asks the MainChildFragment given at construction to open the
 * EventType.TEMPERATURE event screen on each click.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.enums.EventType;

class TemperatureClickListener implements View.OnClickListener {

    final MainChildFragment fragment;

    TemperatureClickListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEvent(EventType.TEMPERATURE);
    }

}
