/*
 * Converts DiapersDataModel objects to and from rows of the diapers table. toContentValues and
 * fromCursor map five columns by name. insert and update write through the first, and findOne and
 * findAll query DiaperTable.columns and build each model through the second.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.DiaperTable;
import com.cynolix.marypappins.db.types.TimeValue;

import java.util.ArrayList;
import java.util.List;

public class DiapersDao {
    public ContentValues toContentValues(DiapersDataModel v) {
        ContentValues cv = new ContentValues();
        cv.put("id_diaper", v.idDiaper);
        cv.put("id_son", v.idSon);
        cv.put("type_diaper", v.diaperType);
        // Date and time are stored as the text from format() and toText(). fromCursor rebuilds
        // them with the DateValue and TimeValue string constructors.
        cv.put("date_feed", v.dateFeed.format());
        cv.put("time_feed", v.timeFeed.toText());
        return cv;
    }

    /**
     * The model's id is replaced by the returned row id, which is -1 when the insert fails.
     */
    public DiapersDataModel insert(SQLiteDatabase db, DiapersDataModel v) {
        long id = db.insert("diapers", null, toContentValues(v));
        v.idDiaper = id;
        return v;
    }

    public int update(SQLiteDatabase db, DiapersDataModel v) {
        return db.update("diapers", toContentValues(v), "id_diaper = "+v.idDiaper, null);
    }

    public DiapersDataModel fromCursor(Cursor c) {
        DiapersDataModel v = new DiapersDataModel();
        v.idDiaper= c.getLong(c.getColumnIndex("id_diaper"));
        v.idSon= c.getLong(c.getColumnIndex("id_son"));
        v.diaperType= c.getString(c.getColumnIndex("type_diaper"));
        v.dateFeed= new DateValue(c.getString(c.getColumnIndex("date_feed")));
        v.timeFeed= new TimeValue(c.getString(c.getColumnIndex("time_feed")));
        return v;
    }

    public DiapersDataModel findOne(SQLiteDatabase db, String where, String order) {
        DiapersDataModel v = null;
        Cursor c = db.query("diapers", DiaperTable.columns, where, null, null, null, order);
        // Only the first matching row is converted; null means no row matched the raw where
        // clause.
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
        // where and order are raw SQL, so quoting of any values is up to the caller; no match
        // gives an empty list.
        Cursor c = db.query("diapers", DiaperTable.columns, where, null, null, null, order);
        if (c.getCount() > 0) {
            while(c.moveToNext()) {
                lst.add(fromCursor(c));
            }
        }
        c.close();
        return lst;
    }
}
