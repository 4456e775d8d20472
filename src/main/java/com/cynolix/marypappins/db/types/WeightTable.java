/*
 * Creates and drops the SQLite weights table and lists its column names in table order. Each row
 * stores a child's weight as text with a numeric timestamp.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class WeightTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE weights ( id_weight INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, weight TEXT, timestamp INTEGER )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS weights");
    }

    public static final String[] columns = new String[]{
            "id_weight", "id_son", "weight", "timestamp" };
}
