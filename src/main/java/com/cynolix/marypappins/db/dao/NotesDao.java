/*
 * Maps notes between NotesDataModel objects and the "notes" table, keyed by id_note and tied to an
 * id_son. insert and update serialize a model with toContentValues, while findFirst and findAll
 * query NoteTable.columns and rebuild each row with fromCursor. The note time and date are saved
 * as text via toText and format and parsed back by the TimeValue and DateValue constructors, so
 * what one writes the other must accept.
 */
package com.cynolix.marypappins.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.NoteTable;
import com.cynolix.marypappins.db.types.TimeValue;

import java.util.ArrayList;
import java.util.List;

public class NotesDao {

    public ContentValues toContentValues(NotesDataModel notesDataModel) {
        ContentValues contentValues = new ContentValues();
        // id_note is written along with the data, so insert stores the model's current idNote, and
        // update sets it again to the id it matched.
        contentValues.put("id_note", notesDataModel.idNote);
        contentValues.put("id_son", notesDataModel.idSon);
        contentValues.put("notes", notesDataModel.notes);
        // timeNote and dateNote must be non-null, or this throws NullPointerException.
        contentValues.put("time_note", notesDataModel.timeNote.toText());
        contentValues.put("date_note", notesDataModel.dateNote.format());
        return contentValues;
    }

    public NotesDataModel insert(SQLiteDatabase database, NotesDataModel notesDataModel) {
        // insert yields the new row id, or -1 on failure, which is stored into idNote of the
        // caller's model.
        notesDataModel.idNote = database.insert("notes", null, toContentValues(notesDataModel));
        return notesDataModel;
    }

    public int update(SQLiteDatabase database, NotesDataModel notesDataModel) {
        // Matches the row by id_note and returns how many rows changed: 0 if the id is absent.
        return database.update("notes", toContentValues(notesDataModel), "id_note = " + notesDataModel.idNote, null);
    }

    public NotesDataModel fromCursor(Cursor cursor){
        NotesDataModel notesDataModel = new NotesDataModel();
        notesDataModel.idNote = cursor.getLong(cursor.getColumnIndex("id_note"));
        notesDataModel.idSon = cursor.getLong(cursor.getColumnIndex("id_son"));
        notesDataModel.notes = cursor.getString(cursor.getColumnIndex("notes"));
        notesDataModel.timeNote = new TimeValue(cursor.getString(cursor.getColumnIndex("time_note")));
        notesDataModel.dateNote = new DateValue(cursor.getString(cursor.getColumnIndex("date_note")));

        return notesDataModel;
    }

    public NotesDataModel findFirst(SQLiteDatabase database, String where, String order) {
        NotesDataModel notesDataModel = null;
        Cursor cursor = database.query("notes", NoteTable.columns, where, null, null, null, order);
        // moveToFirst places the cursor on the single row that gets mapped. Later matches are
        // ignored, and no match returns null.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            notesDataModel = fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return notesDataModel;
    }

    public List findAll(SQLiteDatabase database, String where, String order) {
        List<NotesDataModel> notesDataModels = new ArrayList<>();
        Cursor cursor = database.query("notes", NoteTable.columns, where, null, null, null, order);
        // moveToNext moves from before the first row onto each row in turn, so every matching row
        // is converted once. An empty result gives an empty list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                notesDataModels.add(fromCursor(cursor));
            }
        }
        cursor.close();
        return notesDataModels;
    }

}
