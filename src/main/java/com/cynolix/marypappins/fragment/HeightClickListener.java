/*
 * Click handler that asks the MainChildFragment given at construction to open the EventType.HEIGHT
 * event screen on each click.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.enums.EventType;

class HeightClickListener implements View.OnClickListener {
    final MainChildFragment fragment;

    HeightClickListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEvent(EventType.HEIGHT);
    }

}
