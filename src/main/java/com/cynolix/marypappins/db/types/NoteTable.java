/*
 * Creates and drops the SQLite notes table and lists its columns in order. Each row holds one
 * free-text note tied to a child by id, with separate time and date text.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class NoteTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes ( id_note INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_son INTEGER, notes TEXT, time_note TEXT, date_note TEXT )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS notes");
    }

    public static final String[] columns = new String[]{
            "id_note", "id_son", "notes", "time_note", "date_note" };
}
