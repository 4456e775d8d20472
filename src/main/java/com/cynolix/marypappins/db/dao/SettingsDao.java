/*
 * Reads and writes SettingsDataModel rows of the "settings" table, which holds an id_setting and a
 * setting string. There is no insert or update: replace covers both, and findFirst is the only
 * lookup.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.SettingsDataModel;
import com.cynolix.marypappins.db.types.SettingTable;

public class SettingsDao {

    public ContentValues toContentValues(SettingsDataModel settingsDataModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_setting", settingsDataModel.idSetting);
        contentValues.put("setting", settingsDataModel.setting);
        return contentValues;
    }

    public SettingsDataModel replace(SQLiteDatabase database, SettingsDataModel settingsDataModel) {
        // replace inserts the row, deleting first any row that conflicts on a unique constraint.
        // The returned row id, or -1 on error, is stored back in idSetting.
        settingsDataModel.idSetting = database.replace("settings", null, toContentValues(settingsDataModel));
        return settingsDataModel;
    }

    public SettingsDataModel fromCursor(Cursor cursor){
        SettingsDataModel settingsDataModel = new SettingsDataModel();
        settingsDataModel.idSetting = cursor.getLong(cursor.getColumnIndex("id_setting"));
        settingsDataModel.setting = cursor.getString(cursor.getColumnIndex("setting"));
        return settingsDataModel;
    }

    public SettingsDataModel findFirst(SQLiteDatabase database, String where, String order) {
        SettingsDataModel settingsDataModel = null;
        Cursor cursor = database.query("settings", SettingTable.columns, where, null, null, null, order);
        // Returns null when the query finds no row. Otherwise only the first row, as sorted by
        // order, is mapped.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            settingsDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return settingsDataModel;
    }

}
