/*
 * Holds one dated and timed note and carries it between Android components as a Parcelable. The
 * no-argument constructor runs reset, so each field starts non-null, which writeToParcel and
 * equals depend on. Parcel writes and reads follow one order. The time and date go as text from
 * TimeValue.toText and DateValue.format and are rebuilt by their String constructors. clone and
 * copy return a shallow copy whose time and date objects are shared with the source.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;

public class NotesDataModel implements Parcelable, Cloneable {
    public Long idNote;
    public Long idSon;
    public String notes;
    public TimeValue timeNote;
    public DateValue dateNote;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is left out. A reset model starts "NotesDataModel[id_note=-1, id_son=-1,
        // notes=, " and then shows the time and date text.
        StringBuilder builder = new StringBuilder();
        builder.append("NotesDataModel[");

        if (idNote != null) {
            builder.append("id_note=").append(idNote).append(", ");
        }
        if (idSon != null) {
            builder.append("id_son=").append(idSon).append(", ");
        }
        if (notes != null) {
            builder.append("notes=").append(notes).append(", ");
        }
        if (timeNote != null) {
            builder.append("time_note=").append(timeNote).append(", ");
        }
        if (dateNote != null) {
            builder.append("date_note=").append(dateNote);
        }

        return builder.append("]").toString();
    }

    public NotesDataModel() {
        super();
        this.reset();
    }

    /**
     * New TimeValue and DateValue objects are created rather than altering the current ones, so a
     * copy that shares them keeps its values.
     */
    public void reset() {
        this.idNote = -1L;
        this.idSon = -1L;
        this.notes = "";
        this.timeNote = new TimeValue();
        this.dateNote = new DateValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this exact order: two longs, the notes, the time
        // text, then the date text. The ids are unboxed, so they must be non-null.
        dest.writeLong(this.idNote);
        dest.writeLong(this.idSon);
        dest.writeString(this.notes);
        // The read side must be able to parse the output of toText and format, or the time and
        // date will not come back equal.
        dest.writeString(this.timeNote.toText());
        dest.writeString(this.dateNote.format());
    }

    public NotesDataModel(Parcel p) {
        this.idNote = p.readLong();
        this.idSon = p.readLong();
        this.notes = p.readString();
        this.timeNote = new TimeValue(p.readString());
        this.dateNote = new DateValue(p.readString());
    }

    /**
     * Android finds this static field by name when recreating the model from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new NotesDataModelCreator();

    /**
     * A shallow copy made by Object.clone. timeNote and dateNote stay the same objects in both
     * models.
     */
    public NotesDataModel copy() {
        try {
            return (NotesDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Identity returns true directly. Null or any other runtime class, subclasses included,
        // returns false.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                NotesDataModel that = (NotesDataModel) object;
                // Compares fields in declaration order and stops at the first mismatch. Each field
                // of this model must be non-null.
                if (!this.idNote.equals(that.idNote)) sameSame = false;
                else if (!this.idSon.equals(that.idSon)) sameSame = false;
                else if (!this.notes.equals(that.notes)) sameSame = false;
                else if (!this.timeNote.equals(that.timeNote)) sameSame = false;
                else if (!this.dateNote.equals(that.dateNote)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idNote, idSon, notes, timeNote, dateNote});
    }
}
