/*
 * Converts HeightsDataModel objects to and from rows of the heights table. toContentValues and
 * fromCursor map four columns by name. insert and update write through the first, and findOne and
 * findAll query HeightTable.columns with raw where and order text and convert each row through the
 * second.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.types.HeightTable;

import java.util.ArrayList;
import java.util.List;

public class HeightsDao {
    public ContentValues toContentValues(HeightsDataModel v) {
        ContentValues cv = new ContentValues();
        cv.put("id_height", v.idHeight);
        cv.put("id_son", v.idSon);
        // height is read back with getDouble and timestamp with getLong, so both round-trip as
        // numbers.
        cv.put("height", v.height);
        cv.put("timestamp", v.timestamp);
        return cv;
    }

    public HeightsDataModel insert(SQLiteDatabase db, HeightsDataModel v) {
        // The model's id is overwritten by the returned row id, -1 if the insert failed.
        long id = db.insert("heights", null, toContentValues(v));
        v.idHeight = id;
        return v;
    }

    public int update(SQLiteDatabase db, HeightsDataModel v) {
        return db.update("heights", toContentValues(v), "id_height = "+v.idHeight, null);
    }

    public HeightsDataModel fromCursor(Cursor c) {
        HeightsDataModel v = new HeightsDataModel();
        v.idHeight= c.getLong(c.getColumnIndex("id_height"));
        v.idSon= c.getLong(c.getColumnIndex("id_son"));
        v.height= c.getDouble(c.getColumnIndex("height"));
        v.timestamp= c.getLong(c.getColumnIndex("timestamp"));
        return v;
    }

    public HeightsDataModel findOne(SQLiteDatabase db, String where, String order) {
        HeightsDataModel v = null;
        // Returns only the first matching row, or null when nothing matches.
        Cursor c = db.query("heights", HeightTable.columns, where, null, null, null, order);
        c.moveToFirst();
        if (c.getCount() > 0) {
            v = fromCursor(c);
            c.close();
        } else {
            c.close();
        }
        return v;
    }

    public List findAll(SQLiteDatabase db, String where, String order) {
        List lst = new ArrayList();
        Cursor c = db.query("heights", HeightTable.columns, where, null, null, null, order);
        if (c.getCount() > 0) {
            // moveToNext from the initial position before the first row reaches every row.
            while(c.moveToNext()) {
                lst.add(fromCursor(c));
            }
        }
        c.close();
        return lst;
    }
}
