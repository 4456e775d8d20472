/*
 * Converts CuresDataModel objects to and from rows of the cures table. toContentValues and
 * fromCursor map the same nine columns by name. insert and update write through toContentValues,
 * while findOne and findAll query CureTable.columns with a raw where and order clause and build
 * models through fromCursor.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.types.CureTable;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.ItemStatus;

import java.util.ArrayList;
import java.util.List;

public class CuresDao {
    public ContentValues toContentValues(CuresDataModel v) {
        ContentValues cv = new ContentValues();
        cv.put("id_cure", v.idCure);
        cv.put("id_son", v.idSon);
        cv.put("id_medicine", v.idMedicine);
        // The enum is stored by name and read back with valueOf, so renaming a constant makes
        // existing rows fail to load.
        cv.put("status", v.status.name());
        cv.put("day_number", v.dayNumber);
        cv.put("number_day_taking", v.numberDayTaking);
        cv.put("date_start", v.dateStart.format());
        // show is stored as 1 or 0, and fromCursor treats only 1 as true.
        cv.put("show", v.show?1:0);
        cv.put("notes", v.notes);
        return cv;
    }

    public CuresDataModel insert(SQLiteDatabase db, CuresDataModel v) {
        // The returned row id, or -1 when the insert fails, overwrites the id the model carried
        // in.
        long id = db.insert("cures", null, toContentValues(v));
        v.idCure = id;
        return v;
    }

    public int update(SQLiteDatabase db, CuresDataModel v) {
        // The id is concatenated into the where clause. The result is the number of rows changed,
        // 0 when no row has that id.
        return db.update("cures", toContentValues(v), "id_cure = "+v.idCure, null);
    }

    public CuresDataModel fromCursor(Cursor c) {
        CuresDataModel v = new CuresDataModel();
        v.idCure= c.getLong(c.getColumnIndex("id_cure"));
        v.idSon= c.getLong(c.getColumnIndex("id_son"));
        v.idMedicine= c.getLong(c.getColumnIndex("id_medicine"));
        v.status= ItemStatus.valueOf(c.getString(c.getColumnIndex("status")));
        v.dayNumber= c.getLong(c.getColumnIndex("day_number"));
        v.numberDayTaking= c.getLong(c.getColumnIndex("number_day_taking"));
        v.dateStart= new DateValue(c.getString(c.getColumnIndex("date_start")));
        v.show= c.getLong(c.getColumnIndex("show"))==1;
        v.notes= c.getString(c.getColumnIndex("notes"));
        return v;
    }

    public CuresDataModel findOne(SQLiteDatabase db, String where, String order) {
        CuresDataModel v = null;
        // where and order are raw SQL with no bound arguments, and null selects all rows or the
        // default order. Only the first row is converted, and null comes back when nothing
        // matches.
        Cursor c = db.query("cures", CureTable.columns, where, null, null, null, order);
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
        Cursor c = db.query("cures", CureTable.columns, where, null, null, null, order);
        // The cursor starts before the first row, so moveToNext visits every row; an empty result
        // gives an empty list.
        if (c.getCount() > 0) {
            while(c.moveToNext()) {
                lst.add(fromCursor(c));
            }
        }
        c.close();
        return lst;
    }
}
