/*
 * Creates and drops the SQLite table named reminder and lists its columns in table order. Each row
 * ties a reminder to a child and a cure, with an active flag, the next reminder timestamp and text
 * fields for type, alarm state, timing mode, interval and scheduled times.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class ReminderTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reminder ( id_reminder INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, id_cure INTEGER, active INTEGER, next_remind_timestamp INTEGER, " +
                "remind_type TEXT, " +
                "alarm_state TEXT, remind_time_type TEXT, time_interval TEXT, scheduled_times TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS reminder");
    }

    public static final String[] columns = new String[]{
            "id_reminder", "id_son", "id_cure", "active", "next_remind_timestamp", "remind_type",
            "alarm_state", "remind_time_type", "time_interval", "scheduled_times" };
}
