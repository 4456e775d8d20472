/*
 * Maps profile rows between SonsDataModel objects and the "sons" table. Each row holds a name,
 * gender, weight, height, birth date, last feed timestamp, feed type and a set of on/off flags.
 * insert and update write through toContentValues, while findFirst and findAll query
 * SonTable.columns and read rows through fromCursor. Some column names differ from their fields:
 * name is stored in nome, gender in sex, lastFeedTime in feed_timestamp and feedType in feed_type.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.SonTable;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.Gender;

import java.util.ArrayList;
import java.util.List;

public class SonsDao {

    public ContentValues toContentValues(SonsDataModel sonsDataModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_son", sonsDataModel.idSon);
        contentValues.put("nome", sonsDataModel.name);
        // gender and feedType are stored by enum name and read back with valueOf. Both must be
        // non-null here, and the stored text must stay a valid constant name, or fromCursor
        // throws.
        contentValues.put("sex", sonsDataModel.gender.name());
        contentValues.put("weight", sonsDataModel.weight);
        contentValues.put("height", sonsDataModel.height);
        // birthDate is saved as text from format and parsed back by the DateValue constructor, so
        // it must be non-null and its text must round-trip.
        contentValues.put("birth_date", sonsDataModel.birthDate.format());
        contentValues.put("feed_timestamp", sonsDataModel.lastFeedTime);
        // Every flag is stored as 1 or 0, and fromCursor sets a field true only for exactly 1. Any
        // other stored value therefore reads as false.
        contentValues.put("show", sonsDataModel.show ? 1 : 0);
        contentValues.put("feed_type", sonsDataModel.feedType.name());
        contentValues.put("termometer_activity", sonsDataModel.termometerActivity ? 1 : 0);
        contentValues.put("feed_activity", sonsDataModel.feedActivity ? 1 : 0);
        contentValues.put("medicine_activity", sonsDataModel.medicineActivity ? 1 : 0);
        contentValues.put("diaper_activity", sonsDataModel.diaperActivity ? 1 : 0);
        contentValues.put("selected", sonsDataModel.selected ? 1 : 0);
        contentValues.put("weight_activity", sonsDataModel.weightActivity ? 1 : 0);
        contentValues.put("height_activity", sonsDataModel.heightActivity ? 1 : 0);
        return contentValues;
    }

    public SonsDataModel insert(SQLiteDatabase database, SonsDataModel sonsDataModel) {
        // The new row id, or -1 when the insert fails, replaces idSon on the given model, which is
        // then returned.
        sonsDataModel.idSon = database.insert("sons", null, toContentValues(sonsDataModel));
        return sonsDataModel;
    }

    public int update(SQLiteDatabase database, SonsDataModel sonsDataModel) {
        // Rewrites every column of the row whose id_son equals idSon and returns the affected row
        // count, which is 0 when the id is unknown.
        return database.update("sons", toContentValues(sonsDataModel), "id_son = " + sonsDataModel.idSon, null);
    }

    public SonsDataModel fromCursor(Cursor cursor){
        SonsDataModel sonsDataModel = new SonsDataModel();
        sonsDataModel.idSon = cursor.getLong(cursor.getColumnIndex("id_son"));
        sonsDataModel.name = cursor.getString(cursor.getColumnIndex("nome"));
        sonsDataModel.gender = Gender.valueOf(cursor.getString(cursor.getColumnIndex("sex")));
        // weight and height are read with getDouble, matching the doubles put by toContentValues.
        sonsDataModel.weight = cursor.getDouble(cursor.getColumnIndex("weight"));
        sonsDataModel.height = cursor.getDouble(cursor.getColumnIndex("height"));
        sonsDataModel.birthDate = new DateValue(cursor.getString(cursor.getColumnIndex("birth_date")));
        sonsDataModel.lastFeedTime = cursor.getLong(cursor.getColumnIndex("feed_timestamp"));
        sonsDataModel.show = cursor.getLong(cursor.getColumnIndex("show")) == 1;
        sonsDataModel.feedType = FeedingSide.valueOf(cursor.getString(cursor.getColumnIndex("feed_type")));
        sonsDataModel.termometerActivity = cursor.getLong(cursor.getColumnIndex("termometer_activity")) == 1;
        sonsDataModel.feedActivity = cursor.getLong(cursor.getColumnIndex("feed_activity")) == 1;
        sonsDataModel.medicineActivity = cursor.getLong(cursor.getColumnIndex("medicine_activity")) == 1;
        sonsDataModel.diaperActivity = cursor.getLong(cursor.getColumnIndex("diaper_activity")) == 1;
        sonsDataModel.selected = cursor.getLong(cursor.getColumnIndex("selected")) == 1;
        sonsDataModel.weightActivity = cursor.getLong(cursor.getColumnIndex("weight_activity")) == 1;
        sonsDataModel.heightActivity = cursor.getLong(cursor.getColumnIndex("height_activity")) == 1;

        return sonsDataModel;
    }

    public SonsDataModel findFirst(SQLiteDatabase database, String where, String order) {
        SonsDataModel sonsDataModel = null;
        Cursor cursor = database.query("sons", SonTable.columns, where, null, null, null, order);
        // Only the row reached by moveToFirst is converted. The order argument therefore decides
        // which match is returned, and no match returns null.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            sonsDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return sonsDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<SonsDataModel> sonsDataModelList = new ArrayList<>();
        Cursor cursor = database.query("sons", SonTable.columns, where, null, null, null, order);
        // moveToNext starts from before the first row, so each matching row is added once in query
        // order. No rows gives an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                sonsDataModelList.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return sonsDataModelList;
    }

}
