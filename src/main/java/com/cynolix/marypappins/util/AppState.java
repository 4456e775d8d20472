/*
 * Caches two flags in static fields. One is the reminder switch, read from SharedPreferences key
 * "reminder_state" and false when the key is absent. The other is whether the system clock uses
 * 24-hour format. Each flag keeps its old value until its load or refresh method runs again.
 */
package com.cynolix.marypappins.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

public class AppState {


    private static boolean reminderState;
    private static boolean twentyFourHour = false;

    public static synchronized void loadReminderState(SharedPreferences sp) {
        reminderState = sp.getBoolean("reminder_state", false);

    }

    public static synchronized boolean getReminderState() {
        return reminderState;
    }


    public static boolean getTwentyFourHour() {
        return twentyFourHour;
    }


    public static synchronized void refreshTimeFormat(Context context){
        twentyFourHour  = DateFormat.is24HourFormat(context);

    }
}
