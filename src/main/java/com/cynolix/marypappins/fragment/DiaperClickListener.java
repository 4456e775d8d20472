/*
 * Click handler that ignores the clicked view and asks the MainChildFragment to open the
 * EventType.DIAPER event screen.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.enums.EventType;

class DiaperClickListener implements View.OnClickListener {

    final MainChildFragment fragment;

    DiaperClickListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEvent(EventType.DIAPER);
    }
}
