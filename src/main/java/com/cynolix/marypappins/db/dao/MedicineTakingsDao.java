/*
 * Maps medicine-taking records between MedicineTakingsDataModel objects and rows of the
 * "medicine_takings" table. toContentValues and fromCursor are the two directions of the mapping.
 * insert and update write through toContentValues, while findFirst and findAll query with
 * MedicineTakingTable.columns and read each row through fromCursor. Time and date are stored as
 * text from toText and format and rebuilt through the TimeValue and DateValue constructors, so
 * those two forms have to round-trip.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.MedicineTakingTable;
import com.cynolix.marypappins.db.types.TimeValue;

import java.util.ArrayList;
import java.util.List;

public class MedicineTakingsDao {

    public ContentValues toContentValues(MedicineTakingsDataModel medicineTakingsDataModel) {
        // The id column is included, so insert writes whatever idMedicineTaking currently holds,
        // and update rewrites the matched row's id with that same value.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_medicine_taking", medicineTakingsDataModel.idMedicineTaking);
        contentValues.put("id_cure", medicineTakingsDataModel.idCure);
        contentValues.put("id_son", medicineTakingsDataModel.idSon);
        contentValues.put("timestamp", medicineTakingsDataModel.timestamp);
        // timeTaking and dateTaking are dereferenced here, so a model with either left null throws
        // NullPointerException before anything is written.
        contentValues.put("time_taking", medicineTakingsDataModel.timeTaking.toText());
        contentValues.put("date_taking", medicineTakingsDataModel.dateTaking.format());
        return contentValues;
    }

    public MedicineTakingsDataModel insert(SQLiteDatabase database, MedicineTakingsDataModel medicineTakingsDataModel) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
        // overwrites idMedicineTaking on the caller's model, which is also the object returned.
        medicineTakingsDataModel.idMedicineTaking = database.insert("medicine_takings", null, toContentValues(medicineTakingsDataModel));
        return medicineTakingsDataModel;
    }

    public int update(SQLiteDatabase database, MedicineTakingsDataModel medicineTakingsDataModel) {
        // The row is matched by id_medicine_taking. The result is the number of rows changed,
        // which is 0 when no row has that id.
        return database.update("medicine_takings", toContentValues(medicineTakingsDataModel), "id_medicine_taking = " + medicineTakingsDataModel.idMedicineTaking, null);
    }

    public MedicineTakingsDataModel fromCursor(Cursor cursor){
        MedicineTakingsDataModel medicineTakingsDataModel = new MedicineTakingsDataModel();
        medicineTakingsDataModel.idMedicineTaking = cursor.getLong(cursor.getColumnIndex("id_medicine_taking"));
        medicineTakingsDataModel.idCure = cursor.getLong(cursor.getColumnIndex("id_cure"));
        medicineTakingsDataModel.idSon = cursor.getLong(cursor.getColumnIndex("id_son"));
        medicineTakingsDataModel.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        medicineTakingsDataModel.timeTaking = new TimeValue(cursor.getString(cursor.getColumnIndex("time_taking")));
        medicineTakingsDataModel.dateTaking = new DateValue(cursor.getString(cursor.getColumnIndex("date_taking")));

        return medicineTakingsDataModel;
    }

    public MedicineTakingsDataModel findFirst(SQLiteDatabase database, String where, String order) {
        MedicineTakingsDataModel medicineTakingsDataModel = null;
        Cursor cursor = database.query("medicine_takings", MedicineTakingTable.columns, where, null, null, null, order);
        // Only the row under the cursor after moveToFirst is mapped, so the order argument decides
        // which match wins. An empty result returns null.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            medicineTakingsDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return medicineTakingsDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<MedicineTakingsDataModel> medicineTakingsDataModelList = new ArrayList<>();
        Cursor cursor = database.query("medicine_takings", MedicineTakingTable.columns, where, null, null, null, order);
        if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext both advances and lands on row
            // one. No match gives an empty list, not null.
            while (cursor.moveToNext()) {
                medicineTakingsDataModelList.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return medicineTakingsDataModelList;
    }

}
