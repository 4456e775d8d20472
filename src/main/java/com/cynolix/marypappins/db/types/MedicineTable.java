/*
 * Creates and drops the SQLite medicines table, which holds only an id and a name, and lists its
 * two column names in table order.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class MedicineTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE medicines ( id_medicine INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS medicines");
    }

    public static final String[] columns = new String[]{
            "id_medicine", "name" };
}
