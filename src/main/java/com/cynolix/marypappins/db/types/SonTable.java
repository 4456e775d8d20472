/*
 * Creates and drops the SQLite sons table and lists all sixteen column names in table order. Each
 * row holds nome, sex, weight and height as text, plus birth date, feed timestamp and feed type.
 * Integer columns cover show, selected and each activity.
 */
package com.cynolix.marypappins.db.types;

import android.database.sqlite.SQLiteDatabase;

public class SonTable {
    public static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE sons ( id_son INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "nome TEXT, sex TEXT, weight TEXT, height TEXT, birth_date TEXT, " +
                "feed_timestamp INTEGER, show INTEGER, feed_type TEXT, " +
                "termometer_activity INTEGER, feed_activity INTEGER, medicine_activity INTEGER, " +
                "diaper_activity INTEGER, selected INTEGER, weight_activity INTEGER, " +
                "height_activity INTEGER )");
    }

    public static void drop(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS sons");
    }

    public static final String[] columns = new String[]{
            "id_son", "nome", "sex", "weight", "height", "birth_date", "feed_timestamp",
            "show", "feed_type", "termometer_activity", "feed_activity", "medicine_activity",
            "diaper_activity", "selected", "weight_activity", "height_activity" };
}
