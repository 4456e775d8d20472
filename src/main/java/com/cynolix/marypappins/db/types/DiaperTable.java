package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class DiaperTable {
    public static void create(SQLiteDatabase db) {
        // One row per diaper entry per son; date and time are separate TEXT columns, not a
        // timestamp.
        db.execSQL("CREATE TABLE diapers ( id_diaper INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, type_diaper TEXT, date_feed TEXT, time_feed TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS diapers");
    }

    public static final String[] columns = new String[]{
            "id_diaper", "id_son", "type_diaper", "date_feed", "time_feed" };
}
