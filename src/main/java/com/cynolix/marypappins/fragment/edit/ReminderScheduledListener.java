/*
 * Switches a ReminderEditFragment to the scheduled type when its toggle becomes checked, then
 * updates the fragment's views and next reminder time; unchecking, or checking while already
 * scheduled, changes nothing.
 */
package com.cynolix.marypappins.fragment.edit;

import android.widget.CompoundButton;

import com.cynolix.marypappins.enums.ScheduleType;

class ReminderScheduledListener implements CompoundButton.OnCheckedChangeListener {
    final ReminderEditFragment fragment;

    ReminderScheduledListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked && fragment.reminderType != ScheduleType.SCHEDULED) {
            fragment.reminderType = ScheduleType.SCHEDULED;
            fragment.updateViewsForType();
            fragment.updateNextRemindAt();
        }
    }
}
