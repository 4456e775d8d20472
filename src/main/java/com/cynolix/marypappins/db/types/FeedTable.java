/*
 * Creates and drops the SQLite feeds table and lists the column names in table order. Each row is
 * one feeding of a child, with its quantity, duration, type, time and date text and notes.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class FeedTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE feeds ( id_feed INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "quantity_feed INTEGER, duration_feed INTEGER, type_feed TEXT, " +
                "time_feed TEXT, date_feed TEXT, notes TEXT, id_son INTEGER )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS feeds");
    }

    public static final String[] columns = new String[]{
            "id_feed", "quantity_feed", "duration_feed", "type_feed", "time_feed",
            "date_feed", "notes", "id_son" };
}
