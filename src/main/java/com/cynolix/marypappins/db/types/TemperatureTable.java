/*
 * Creates and drops the SQLite temperatures table, storing each reading as text with a numeric
 * timestamp and a child id. Its key column is named id_weight, so queries against this table must
 * use that name.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class TemperatureTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE temperatures ( id_weight INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, temperature TEXT, timestamp INTEGER )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS temperatures");
    }

    public static final String[] columns = new String[]{
            "id_weight", "id_son", "temperature", "timestamp" };
}
