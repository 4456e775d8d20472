/*
 * Creates and drops the SQLite table of cures and lists its column names in table order. Each cure
 * row links a child row and a medicine row by id and carries status, day counts, a start date and
 * notes.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class CureTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cures ( id_cure INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, id_medicine INTEGER, " +
                "status TEXT, day_number INTEGER, number_day_taking INTEGER, date_start TEXT, " +
                "show INTEGER, notes TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS cures");
    }

    public static final String[] columns = new String[]{
            "id_cure", "id_son", "id_medicine", "status", "day_number", "number_day_taking",
            "date_start", "show", "notes" };
}
