/*
 * Maps medicine names between MedicinesDataModel objects and the two-column "medicines" table
 * (id_medicine, name). Writes go through toContentValues, reads through fromCursor, and both
 * lookups query with MedicineTable.columns.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.types.MedicineTable;

import java.util.ArrayList;
import java.util.List;

public class MedicinesDao {

    public ContentValues toContentValues(MedicinesDataModel medicinesDataModel) {
        // Both columns are put, so insert also stores the model's current idMedicine, and update
        // writes back the same id it matches on.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_medicine", medicinesDataModel.idMedicine);
        contentValues.put("name", medicinesDataModel.name);
        return contentValues;
    }

    public MedicinesDataModel insert(SQLiteDatabase database, MedicinesDataModel medicinesDataModel) {
        // The returned row id, or -1 if the insert fails, overwrites idMedicine on the same model
        // object that is returned.
        medicinesDataModel.idMedicine = database.insert("medicines", null, toContentValues(medicinesDataModel));
        return medicinesDataModel;
    }

    public int update(SQLiteDatabase database, MedicinesDataModel medicinesDataModel) {
        // Returns the count of updated rows. A result of 0 means no row had this idMedicine.
        return database.update("medicines", toContentValues(medicinesDataModel), "id_medicine = " + medicinesDataModel.idMedicine, null);
    }

    public MedicinesDataModel fromCursor(Cursor cursor){
        MedicinesDataModel medicinesDataModel = new MedicinesDataModel();
        medicinesDataModel.idMedicine = cursor.getLong(cursor.getColumnIndex("id_medicine"));
        medicinesDataModel.name = cursor.getString(cursor.getColumnIndex("name"));
        return medicinesDataModel;
    }

    public MedicinesDataModel findFirst(SQLiteDatabase database, String where, String order) {
        MedicinesDataModel medicinesDataModel = null;
        Cursor cursor = database.query("medicines", MedicineTable.columns, where, null, null, null, order);
        // Only the first row is read, so when several rows match, the order argument picks the
        // result. When none match, null is returned.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            medicinesDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return medicinesDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<MedicinesDataModel> medicinesDataModelList = new ArrayList<>();
        Cursor cursor = database.query("medicines", MedicineTable.columns, where, null, null, null, order);
        // Each moveToNext step maps one row, so the list follows the query's order. It is empty
        // rather than null when nothing matches.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                medicinesDataModelList.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return medicinesDataModelList;
    }

}
