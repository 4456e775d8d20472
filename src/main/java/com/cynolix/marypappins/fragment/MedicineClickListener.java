/*
 * Click handler that opens the medicine event screen by calling openEvent with EventType.CURE on
 * the owning MainChildFragment.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.enums.EventType;

class MedicineClickListener implements View.OnClickListener {

    final MainChildFragment fragment;

    MedicineClickListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEvent(EventType.CURE);
    }

}
