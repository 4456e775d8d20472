/*
 * Holds one diaper record as public fields and carries it between Android components as a
 * Parcelable. The no-argument constructor runs reset, so each field starts non-null.
 * writeToParcel, equals and hashCode depend on that. Writing and reading a Parcel use one fixed
 * field order. Dates and times cross as text through DateValue.format and TimeValue.toText, and
 * are rebuilt by the matching String constructors. Copies made by copy, clone or the copy
 * constructor share their DateValue and TimeValue objects with the source.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;

public class DiapersDataModel implements Parcelable, Cloneable {
    public Long idDiaper;
    public Long idSon;
    public String diaperType;
    public DateValue dateFeed;
    public TimeValue timeFeed;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is skipped. A reset model prints "DiapersDataModel[id_diaper=-1, id_son=-1,
        // type_diaper=, " followed by the date and time text.
        StringBuilder builder = new StringBuilder();
        builder.append("DiapersDataModel[");

        if (idDiaper != null) {
            builder.append("id_diaper=").append(idDiaper).append(", ");
        }
        if (idSon != null) {
            builder.append("id_son=").append(idSon).append(", ");
        }
        if (diaperType != null) {
            builder.append("type_diaper=").append(diaperType).append(", ");
        }
        if (dateFeed != null) {
            builder.append("date_feed=").append(dateFeed).append(", ");
        }
        if (timeFeed != null) {
            builder.append("time_feed=").append(timeFeed);
        }

        return builder.append("]").toString();
    }

    /**
     * Copies references, so dateFeed and timeFeed are the same objects as in c. c must be
     * non-null.
     */
    public DiapersDataModel(DiapersDataModel c) {
        this.idDiaper = c.idDiaper;
        this.idSon = c.idSon;
        this.diaperType = c.diaperType;
        this.dateFeed = c.dateFeed;
        this.timeFeed = c.timeFeed;
    }

    public DiapersDataModel() {
        super();
        this.reset();
    }

    /**
     * Gives fresh date and time objects instead of altering the old ones, so a copy that shares
     * them keeps its values.
     */
    public void reset() {
        this.idDiaper = -1L;
        this.idSon = -1L;
        this.diaperType = "";
        this.dateFeed = new DateValue();
        this.timeFeed = new TimeValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads in the Parcel constructor must follow this exact order. The two Longs are unboxed,
        // so they must be non-null.
        dest.writeLong(this.idDiaper);
        dest.writeLong(this.idSon);
        dest.writeString(this.diaperType);
        // The date and time go as text. The String constructors on the read side must accept what
        // format() and toText() produce, or the values will not round-trip.
        dest.writeString(this.dateFeed.format());
        dest.writeString(this.timeFeed.toText());
    }

    public DiapersDataModel(Parcel p) {
        this.idDiaper = p.readLong();
        this.idSon = p.readLong();
        this.diaperType = p.readString();
        this.dateFeed = new DateValue(p.readString());
        this.timeFeed = new TimeValue(p.readString());
    }

    /**
     * Android looks this field up by name when recreating the model from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new DiapersDataModelCreator();

    /**
     * A shallow copy made by Object.clone: the new model refers to the same DateValue and
     * TimeValue objects.
     */
    public DiapersDataModel copy() {
        try {
            return (DiapersDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // True at once for the same instance. False for null or for any other runtime class,
        // subclasses included.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                DiapersDataModel that = (DiapersDataModel) object;
                // Checks fields in declaration order and stops at the first difference. Each field
                // of this model must be non-null, because equals is called on it.
                if (!this.idDiaper.equals(that.idDiaper)) sameSame = false;
                else if (!this.idSon.equals(that.idSon)) sameSame = false;
                else if (!this.diaperType.equals(that.diaperType)) sameSame = false;
                else if (!this.dateFeed.equals(that.dateFeed)) sameSame = false;
                else if (!this.timeFeed.equals(that.timeFeed)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idDiaper, idSon, diaperType, dateFeed,
                timeFeed});
    }
}
