/*
 * Maps temperature readings (a value and a timestamp for an id_son) between TemperaturesDataModel
 * and the "temperatures" table. The key is written and read under the column id_weight.
 * toContentValues, update's where clause and fromCursor all use that same name, so a change to it
 * must touch all three. findFirst and findAll read rows with TemperatureTable.columns.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.types.TemperatureTable;

import java.util.ArrayList;
import java.util.List;

public class TemperaturesDao {

    public ContentValues toContentValues(TemperaturesDataModel temperaturesDataModel) {
        ContentValues contentValues = new ContentValues();
        // idTemperature is put under id_weight, the same column fromCursor reads it back from.
        contentValues.put("id_weight", temperaturesDataModel.idTemperature);
        contentValues.put("id_son", temperaturesDataModel.idSon);
        contentValues.put("temperature", temperaturesDataModel.temperature);
        contentValues.put("timestamp", temperaturesDataModel.timestamp);
        return contentValues;
    }

    public TemperaturesDataModel insert(SQLiteDatabase database, TemperaturesDataModel temperaturesDataModel) {
        // Stores the new row id, or -1 on failure, in idTemperature of the given model and returns
        // that model.
        temperaturesDataModel.idTemperature = database.insert("temperatures", null, toContentValues(temperaturesDataModel));
        return temperaturesDataModel;
    }

    public int update(SQLiteDatabase database, TemperaturesDataModel temperaturesDataModel) {
        // Matches on id_weight equal to idTemperature and returns the number of rows changed.
        return database.update("temperatures", toContentValues(temperaturesDataModel), "id_weight = " + temperaturesDataModel.idTemperature, null);
    }

    public TemperaturesDataModel fromCursor(Cursor cursor){
        TemperaturesDataModel temperaturesDataModel = new TemperaturesDataModel();
        temperaturesDataModel.idTemperature = cursor.getLong(cursor.getColumnIndex("id_weight"));
        temperaturesDataModel.idSon = cursor.getLong(cursor.getColumnIndex("id_son"));
        // temperature is read as a double and timestamp as a long, mirroring the types put in
        // toContentValues.
        temperaturesDataModel.temperature = cursor.getDouble(cursor.getColumnIndex("temperature"));
        temperaturesDataModel.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

        return temperaturesDataModel;
    }

    public TemperaturesDataModel findFirst(SQLiteDatabase database, String where, String order) {
        TemperaturesDataModel temperaturesDataModel = null;
        Cursor cursor = database.query("temperatures", TemperatureTable.columns, where, null, null, null, order);
        // Only the first row after moveToFirst is mapped, so order chooses among matches. An empty
        // result returns null.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            temperaturesDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return temperaturesDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<TemperaturesDataModel> temperaturesDataModelList = new ArrayList<>();
        Cursor cursor = database.query("temperatures", TemperatureTable.columns, where, null, null, null, order);
        // The cursor begins before the first row, so moveToNext visits every row once. No match
        // yields an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                temperaturesDataModelList.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return temperaturesDataModelList;
    }

}
