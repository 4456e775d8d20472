package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class ReminderClearListener implements View.OnClickListener {
    final ReminderEditFragment fragment;

    ReminderClearListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Drops the time being edited, so the picked time is added to the scheduled times.
        fragment.timeToEdit = null;
        fragment.showTimePicker();
    }
}
