/*
 * Converts FeedsDataModel objects to and from rows of the feeds table. toContentValues and
 * fromCursor map eight columns by name, including the notes column added during an upgrade. insert
 * and update write through toContentValues, and findOne and findAll query FeedTable.columns with
 * raw where and order text and build models through fromCursor.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.FeedTable;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.FeedingSide;

import java.util.ArrayList;
import java.util.List;

public class FeedsDao {
    public ContentValues toContentValues(FeedsDataModel v) {
        ContentValues cv = new ContentValues();
        cv.put("id_feed", v.idFeed);
        cv.put("quantity_feed", v.quantityFeed);
        cv.put("duration_feed", v.durationFeed);
        // The FeedingSide constant is stored by name in type_feed and read back with valueOf. Text
        // matching no constant makes fromCursor throw IllegalArgumentException.
        cv.put("type_feed", v.feedType.name());
        cv.put("time_feed", v.timeFeed.toText());
        cv.put("date_feed", v.dateFeed.format());
        // notes may be null, and ContentValues stores that as SQL NULL.
        cv.put("notes", v.notes);
        cv.put("id_son", v.idSon);
        return cv;
    }

    public FeedsDataModel insert(SQLiteDatabase db, FeedsDataModel v) {
        // The returned row id, or -1 on failure, replaces the model's id.
        long id = db.insert("feeds", null, toContentValues(v));
        v.idFeed = id;
        return v;
    }

    public int update(SQLiteDatabase db, FeedsDataModel v) {
        // Matches on id_feed only and returns the count of rows changed.
        return db.update("feeds", toContentValues(v), "id_feed = "+v.idFeed, null);
    }

    public FeedsDataModel fromCursor(Cursor c) {
        FeedsDataModel v = new FeedsDataModel();
        v.idFeed= c.getLong(c.getColumnIndex("id_feed"));
        v.quantityFeed= c.getLong(c.getColumnIndex("quantity_feed"));
        v.durationFeed= c.getLong(c.getColumnIndex("duration_feed"));
        v.feedType= FeedingSide.valueOf(c.getString(c.getColumnIndex("type_feed")));
        v.timeFeed= new TimeValue(c.getString(c.getColumnIndex("time_feed")));
        v.dateFeed= new DateValue(c.getString(c.getColumnIndex("date_feed")));
        v.notes= c.getString(c.getColumnIndex("notes"));
        v.idSon= c.getLong(c.getColumnIndex("id_son"));
        return v;
    }

    public FeedsDataModel findOne(SQLiteDatabase db, String where, String order) {
        FeedsDataModel v = null;
        Cursor c = db.query("feeds", FeedTable.columns, where, null, null, null, order);
        // Only the first row of the ordered result is used; null when the query matches nothing.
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
        Cursor c = db.query("feeds", FeedTable.columns, where, null, null, null, order);
        if (c.getCount() > 0) {
            // Starting before the first row, moveToNext visits each row in query order.
            while(c.moveToNext()) {
                lst.add(fromCursor(c));
            }
        }
        c.close();
        return lst;
    }
}
