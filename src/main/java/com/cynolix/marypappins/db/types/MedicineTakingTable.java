/*
 * Creates and drops the SQLite table of medicine takings and lists its columns in order. Each row
 * ties a taking to a cure and a child by id, with a numeric timestamp plus separate time and date
 * text.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class MedicineTakingTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE medicine_takings ( id_medicine_taking INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_cure INTEGER, id_son INTEGER, timestamp INTEGER, time_taking TEXT, date_taking TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS medicine_takings");
    }

    public static final String[] columns = new String[]{
            "id_medicine_taking", "id_cure", "id_son", "timestamp", "time_taking", "date_taking" };
}
