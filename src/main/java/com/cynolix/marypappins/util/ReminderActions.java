package com.cynolix.marypappins.util;

public class ReminderActions {
    /**
     * Fixed ids of rows in the settings table: the reminder state is stored under REMINDER_STATE_ID,
     * the purchase state under CLOSE_ID. The fields are public and not final.
     */
    public static long REMINDER_STATE_ID = 1;
    public static long CLOSE_ID = 2;

    /**
     * Intent action names. Intents that differ only in action still give distinct PendingIntents.
     */
    public static String SNOOZE_ACTION = "remind_snooze";
    public static String CLOSE_ACTION = "remind_close";
    public static String MARK_ACTION = "remind_mark";

}
