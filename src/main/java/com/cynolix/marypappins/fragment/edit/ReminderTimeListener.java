package com.cynolix.marypappins.fragment.edit;

class ReminderTimeListener implements com.codetroopers.betterpickers.radialtimepicker.u {
    final ReminderEditFragment fragment;

    ReminderTimeListener(ReminderEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.codetroopers.betterpickers.radialtimepicker.l picker, int hour, int minute) {
        // Copies the picked hour and minute into timeInterval, then redraws the interval field.
        fragment.timeInterval.hour = hour;
        fragment.timeInterval.minute = minute;
        fragment.updateIntervalView();
    }
}
