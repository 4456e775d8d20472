/*
 * Maps weight readings (id_weight, id_son, weight, timestamp) between WeightsDataModel and the
 * "weights" table. Writes go through toContentValues into insert or update, while findFirst and
 * findAll query WeightTable.columns and convert rows with fromCursor.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.WeightTable;

import java.util.ArrayList;
import java.util.List;

public class WeightsDao {

    public ContentValues toContentValues(WeightsDataModel weightsDataModel) {
        ContentValues contentValues = new ContentValues();
        // id_weight is included, so insert stores the model's current idWeight, and update writes
        // back the id it matches on.
        contentValues.put("id_weight", weightsDataModel.idWeight);
        contentValues.put("id_son", weightsDataModel.idSon);
        contentValues.put("weight", weightsDataModel.weight);
        contentValues.put("timestamp", weightsDataModel.timestamp);
        return contentValues;
    }

    public WeightsDataModel insert(SQLiteDatabase database, WeightsDataModel weightsDataModel) {
        // insert returns the new row id, or -1 on failure, which overwrites idWeight on the
        // caller's model before it is returned.
        weightsDataModel.idWeight = database.insert("weights", null, toContentValues(weightsDataModel));
        return weightsDataModel;
    }

    public int update(SQLiteDatabase database, WeightsDataModel weightsDataModel) {
        // Updates the row whose id_weight equals idWeight and returns the count of changed rows,
        // which is 0 when no row matches.
        return database.update("weights", toContentValues(weightsDataModel), "id_weight = " + weightsDataModel.idWeight, null);
    }

    public WeightsDataModel fromCursor(Cursor cursor){
        WeightsDataModel weightsDataModel = new WeightsDataModel();
        weightsDataModel.idWeight = cursor.getLong(cursor.getColumnIndex("id_weight"));
        weightsDataModel.idSon = cursor.getLong(cursor.getColumnIndex("id_son"));
        // weight is read as a double and timestamp as a long, the same types toContentValues puts.
        weightsDataModel.weight = cursor.getDouble(cursor.getColumnIndex("weight"));
        weightsDataModel.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

        return weightsDataModel;
    }

    public WeightsDataModel findFirst(SQLiteDatabase database, String where, String order) {
        WeightsDataModel weightsDataModel = null;
        Cursor cursor = database.query("weights", WeightTable.columns, where, null, null, null, order);
        // Only the row at moveToFirst is mapped, so when several rows match, the order argument
        // decides the result. An empty query returns null.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            weightsDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return weightsDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<WeightsDataModel> weightsDataModelList = new ArrayList<>();
        Cursor cursor = database.query("weights", WeightTable.columns, where, null, null, null, order);
        // moveToNext steps from before the first row through every row, keeping query order. No
        // match gives an empty list rather than null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                weightsDataModelList.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return weightsDataModelList;
    }

}
