/*
 * Handles a tap on a reminder row: it keeps the reminder bound when the row was drawn and asks the
 * adapter to open the editor for it.
 */
package com.cynolix.marypappins.adapter;

import android.view.View;

import com.cynolix.marypappins.db.model.ReminderDataModel;

class ReminderClickListener implements View.OnClickListener {

    final ReminderAdapter adapter;
    final ReminderDataModel reminder;

    ReminderClickListener(ReminderAdapter adapter, ReminderDataModel reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View v) {
        adapter.openEditor(reminder);
    }
}
