/*
 * Creates and drops the SQLite settings table, which holds one text setting per row, and lists its
 * two column names in table order.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class SettingTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings ( id_setting INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "setting TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS settings");
    }

    public static final String[] columns = new String[]{ "id_setting", "setting" };
}
