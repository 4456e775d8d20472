/*
 * Stores the hour and minute picked in the radial time picker into the reminder fragment's
 * timeInterval, then has the fragment redraw the interval.
 */
package com.cynolix.marypappins.fragment.edit;

class ReminderTimeListener implements com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment.OnTimeSetListener {
    final ReminderEditFragment fragment;

    ReminderTimeListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSet(com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment picker, int hour, int minute) {
        fragment.timeInterval.hour = hour;
        fragment.timeInterval.minute = minute;
        fragment.updateIntervalView();
    }
}
