/*
 * Forwards a tapped reminder row to the owning fragment, which opens that reminder for editing.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.ReminderDataModel;

class ReminderClickListener implements AdapterView.OnItemClickListener {

    final ReminderDataFragment owner;
    ReminderClickListener(ReminderDataFragment owner) {
        this.owner = owner;
    }

    /**
     * The row comes from the owner's adapter by position and is cast to a reminder before
     * editReminder is called.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        ReminderDataModel item = (ReminderDataModel) owner.adapter.getItem(position);
        owner.editReminder(item);
    }
}
