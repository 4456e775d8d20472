/*
 * Handles a tap on a reminder row's switch: it takes the reminder from the switch tag, copies in
 * the checked state and passes the reminder to the adapter's listener.
 */
package com.cynolix.marypappins.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.cynolix.marypappins.db.model.ReminderDataModel;

class ReminderCheckListener implements View.OnClickListener {

    final ReminderAdapter adapter;

    ReminderCheckListener(ReminderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SwitchCompat checkBox = (SwitchCompat) v;
        ReminderDataModel reminder = (ReminderDataModel) checkBox.getTag();
        // No database write happens here; the changed model is only handed to onReminderSelected.
        reminder.active = checkBox.isChecked();

        adapter.listener.onReminderSelected(reminder);
    }
}
