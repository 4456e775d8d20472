/*
 * Holds one record of a medicine being taken and carries it between Android components as a
 * Parcelable. idCure and idSon hold the ids of the related cure and of the son. The no-argument
 * constructor runs reset, so each field starts non-null. writeToParcel and equals both depend on
 * that. Parcel writes and reads share one field order. The time and date cross as text and are
 * rebuilt by the TimeValue and DateValue String constructors. clone and copy return a shallow copy
 * that shares the time and date objects.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;

public class MedicineTakingsDataModel implements Parcelable, Cloneable {
    public Long idMedicineTaking;
    public Long idCure;
    public Long idSon;
    public Long timestamp;
    public TimeValue timeTaking;
    public DateValue dateTaking;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is omitted. A reset model starts
        // "MedicineTakingsDataModel[id_medicine_taking=-1, id_cure=-1, id_son=-1, timestamp=-1, "
        // and then shows the time and date text.
        StringBuilder builder = new StringBuilder();
        builder.append("MedicineTakingsDataModel[");

        if (idMedicineTaking != null) {
            builder.append("id_medicine_taking=").append(idMedicineTaking).append(", ");
        }
        if (idCure != null) {
            builder.append("id_cure=").append(idCure).append(", ");
        }
        if (idSon != null) {
            builder.append("id_son=").append(idSon).append(", ");
        }
        if (timestamp != null) {
            builder.append("timestamp=").append(timestamp).append(", ");
        }
        if (timeTaking != null) {
            builder.append("time_taking=").append(timeTaking).append(", ");
        }
        if (dateTaking != null) {
            builder.append("date_taking=").append(dateTaking);
        }

        return builder.append("]").toString();
    }

    public MedicineTakingsDataModel() {
        super();
        this.reset();
    }

    /**
     * Fresh TimeValue and DateValue objects are made here rather than altering the current ones,
     * so a copy that shares them is not affected.
     */
    public void reset() {
        this.idMedicineTaking = -1L;
        this.idCure = -1L;
        this.idSon = -1L;
        this.timestamp = -1L;
        this.timeTaking = new TimeValue();
        this.dateTaking = new DateValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in the Parcel constructor must use exactly this order: four longs, then time
        // text, then date text. The Long fields are unboxed, so none may be null.
        dest.writeLong(this.idMedicineTaking);
        dest.writeLong(this.idCure);
        dest.writeLong(this.idSon);
        dest.writeLong(this.timestamp);
        // The String constructors on the read side must accept the text from toText and format for
        // the time and date to come back equal.
        dest.writeString(this.timeTaking.toText());
        dest.writeString(this.dateTaking.format());
    }

    public MedicineTakingsDataModel(Parcel p) {
        this.idMedicineTaking = p.readLong();
        this.idCure = p.readLong();
        this.idSon = p.readLong();
        this.timestamp = p.readLong();
        this.timeTaking = new TimeValue(p.readString());
        this.dateTaking = new DateValue(p.readString());
    }

    /**
     * Android finds this static field by name when recreating the model from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new MedicineTakingsDataModelCreator();

    /**
     * A shallow copy made by Object.clone. timeTaking and dateTaking are the same objects in both
     * models.
     */
    public MedicineTakingsDataModel copy() {
        try {
            return (MedicineTakingsDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Identity gives true without field checks. Null or a different runtime class, including a
        // subclass, gives false.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                MedicineTakingsDataModel that = (MedicineTakingsDataModel) object;
                // Fields are compared in declaration order until one differs. Each field of this
                // model must be non-null.
                if (!this.idMedicineTaking.equals(that.idMedicineTaking)) sameSame = false;
                else if (!this.idCure.equals(that.idCure)) sameSame = false;
                else if (!this.idSon.equals(that.idSon)) sameSame = false;
                else if (!this.timestamp.equals(that.timestamp)) sameSame = false;
                else if (!this.timeTaking.equals(that.timeTaking)) sameSame = false;
                else if (!this.dateTaking.equals(that.dateTaking)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idMedicineTaking, idCure, idSon, timestamp,
                timeTaking, dateTaking});
    }
}
