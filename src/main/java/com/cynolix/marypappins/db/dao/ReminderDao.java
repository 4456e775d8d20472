/*
 * Stores reminders in the "reminder" table. Several columns are named differently from their
 * fields: status goes to alarm_state, remindType to remind_type, remindTimeType to
 * remind_time_type and nextTimestamp to next_remind_timestamp. Rows are written with replace
 * instead of separate insert and update, and removed with delete. Enums are stored by name and
 * read back with valueOf; active is stored as 1 or 0.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.types.ReminderTable;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.enums.ScheduleType;

import java.util.ArrayList;
import java.util.List;

public class ReminderDao {

    public ContentValues toContentValues(ReminderDataModel reminderDataModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_reminder", reminderDataModel.idReminder);
        contentValues.put("id_son", reminderDataModel.idSon);
        contentValues.put("id_cure", reminderDataModel.idCure);
        // fromCursor treats only a stored 1 as true, so any other value reads back as inactive.
        contentValues.put("active", reminderDataModel.active ? 1 : 0);
        contentValues.put("next_remind_timestamp", reminderDataModel.nextTimestamp);
        // The three enums are stored by name(). Each must be non-null here, and renaming a
        // constant leaves old rows that valueOf in fromCursor cannot parse.
        contentValues.put("remind_type", reminderDataModel.remindType.name());
        contentValues.put("alarm_state", reminderDataModel.status.name());
        contentValues.put("remind_time_type", reminderDataModel.remindTimeType.name());
        contentValues.put("time_interval", reminderDataModel.timeInterval.toText());
        // scheduledTimes is stored as the model's string, unchanged, and read back the same way.
        contentValues.put("scheduled_times", reminderDataModel.scheduledTimes);
        return contentValues;
    }

    public ReminderDataModel replace(SQLiteDatabase database, ReminderDataModel reminderDataModel) {
        // replace inserts the row, first removing any existing row that clashes on a unique
        // constraint. The returned row id, or -1 on error, becomes idReminder.
        reminderDataModel.idReminder = database.replace("reminder", null, toContentValues(reminderDataModel));
        return reminderDataModel;
    }

    public boolean delete(SQLiteDatabase database, ReminderDataModel dataModel) {
        // Returns true only when exactly one row was removed. A missing id gives 0 rows and
        // therefore false.
        return database.delete("reminder", "id_reminder = " + dataModel.idReminder, null) == 1;
    }

    public ReminderDataModel fromCursor(Cursor cursor){
        ReminderDataModel reminderDataModel = new ReminderDataModel();
        reminderDataModel.idReminder = cursor.getLong(cursor.getColumnIndex("id_reminder"));
        reminderDataModel.idSon = cursor.getLong(cursor.getColumnIndex("id_son"));
        reminderDataModel.idCure = cursor.getLong(cursor.getColumnIndex("id_cure"));
        reminderDataModel.active = cursor.getLong(cursor.getColumnIndex("active")) == 1;
        reminderDataModel.nextTimestamp = cursor.getLong(cursor.getColumnIndex("next_remind_timestamp"));
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, so
        // bad text in any of these three columns makes fromCursor fail.
        reminderDataModel.remindType = ItemType.valueOf(cursor.getString(cursor.getColumnIndex("remind_type")));
        reminderDataModel.status = ReminderStatus.valueOf(cursor.getString(cursor.getColumnIndex("alarm_state")));
        reminderDataModel.remindTimeType = ScheduleType.valueOf(cursor.getString(cursor.getColumnIndex("remind_time_type")));
        reminderDataModel.timeInterval = new TimeValue(cursor.getString(cursor.getColumnIndex("time_interval")));
        reminderDataModel.scheduledTimes = cursor.getString(cursor.getColumnIndex("scheduled_times"));

        return reminderDataModel;
    }

    public ReminderDataModel findFirst(SQLiteDatabase database, String where, String order) {
        ReminderDataModel reminderDataModel = null;
        Cursor cursor = database.query("reminder", ReminderTable.columns, where, null, null, null, order);
        // Only the first row after moveToFirst is mapped, so order picks among several matches. No
        // match returns null.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            reminderDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return reminderDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<ReminderDataModel> reminderDataModelList = new ArrayList<>();
        Cursor cursor = database.query("reminder", ReminderTable.columns, where, null, null, null, order);
        // The loop maps every row in query order, starting from before the first row. An empty
        // query gives an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                reminderDataModelList.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return reminderDataModelList;
    }

}
