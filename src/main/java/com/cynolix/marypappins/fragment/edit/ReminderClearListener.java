package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class ReminderClearListener implements View.OnClickListener {
    final ReminderEditFragment fragment;

    ReminderClearListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Drops the time being edited before the scheduled times are redrawn.
        fragment.timeToEdit = null;
        fragment.refreshScheduledTimes();
    }
}
