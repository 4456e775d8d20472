/*
 * Click handler that asks the owning MainChildFragment to open the event screen for
 * EventType.WEIGHT whenever the attached view is clicked.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.enums.EventType;

class BalanceClickListener implements View.OnClickListener {

    final MainChildFragment fragment;

    BalanceClickListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEvent(EventType.WEIGHT);
    }
}
