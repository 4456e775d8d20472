/*
 * Creates and drops the SQLite heights table and lists its column names in table order. Each row
 * stores a child's height as text, with a numeric timestamp.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class HeightTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE heights ( id_height INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, height TEXT, timestamp INTEGER )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS heights");
    }

    public static final String[] columns = new String[]{
            "id_height", "id_son", "height", "timestamp" };
}
