/*
 * Holds one cure record as public boxed fields and carries it between Android components as a
 * Parcelable. The no-argument constructor runs reset, so every field starts non-null.
 * writeToParcel, equals and hashCode rely on that, because they unbox or call methods on each
 * field. writeToParcel and the Parcel constructor handle the fields in one shared order. copy,
 * clone and the copy constructor all give a new model whose dateStart is the same DateValue object
 * as the source's.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.ItemStatus;

public class CuresDataModel implements Parcelable, Cloneable {
    public Long idCure;
    public Long idSon;
    public Long idMedicine;
    public ItemStatus status;
    public Long dayNumber;
    public Long numberDayTaking;
    public DateValue dateStart;
    public Boolean show;
    public String notes;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is left out of the text entirely. For a freshly reset model every field
        // prints, beginning "CuresDataModel[id_cure=-1, id_son=-1, id_medicine=-1, status=INVALID,
        // ...".
        StringBuilder builder = new StringBuilder();
        builder.append("CuresDataModel[");

        if (idCure != null) {
            builder.append("id_cure=").append(idCure).append(", ");
        }
        if (idSon != null) {
            builder.append("id_son=").append(idSon).append(", ");
        }
        if (idMedicine != null) {
            builder.append("id_medicine=").append(idMedicine).append(", ");
        }
        if (status != null) {
            builder.append("status=").append(status).append(", ");
        }
        if (dayNumber != null) {
            builder.append("day_number=").append(dayNumber).append(", ");
        }
        if (numberDayTaking != null) {
            builder.append("number_day_taking=").append(numberDayTaking).append(", ");
        }
        if (dateStart != null) {
            builder.append("date_start=").append(dateStart).append(", ");
        }
        if (show != null) {
            builder.append("show=").append(show).append(", ");
        }
        if (notes != null) {
            builder.append("notes=").append(notes);
        }

        return builder.append("]").toString();
    }

    /**
     * Copies each field reference from c, which must be non-null. The DateValue object is shared,
     * so any change made to it through one model shows through the other.
     */
    public CuresDataModel(CuresDataModel c) {
        this.idCure = c.idCure;
        this.idSon = c.idSon;
        this.idMedicine = c.idMedicine;
        this.status = c.status;
        this.dayNumber = c.dayNumber;
        this.numberDayTaking = c.numberDayTaking;
        this.dateStart = c.dateStart;
        this.show = c.show;
        this.notes = c.notes;
    }

    public CuresDataModel() {
        super();
        this.reset();
    }

    /**
     * Also reuses an existing instance as a blank model. Each field gets a fresh non-null value.
     * dateStart is given a new DateValue rather than having the old one altered, so a model that
     * shares the old DateValue keeps its date.
     */
    public void reset() {
        this.idCure = -1L;
        this.idSon = -1L;
        this.idMedicine = -1L;
        this.status = ItemStatus.INVALID;
        this.dayNumber = -1L;
        this.numberDayTaking = -1L;
        this.dateStart = new DateValue();
        this.show = false;
        this.notes = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position, so this write order must match the read order in the
        // Parcel constructor exactly. The Long and Boolean fields are unboxed here, so none may be
        // null.
        dest.writeLong(this.idCure);
        dest.writeLong(this.idSon);
        dest.writeLong(this.idMedicine);
        // The status travels as its constant name and is turned back by ItemStatus.valueOf.
        // Enum.valueOf throws IllegalArgumentException for a name the enum does not have.
        dest.writeString(this.status.name());
        dest.writeLong(this.dayNumber);
        dest.writeLong(this.numberDayTaking);
        // The date travels as the text from format() and is rebuilt with the DateValue(String)
        // constructor. The two must agree for a model to compare equal to itself after a round
        // trip.
        dest.writeString(this.dateStart.format());
        // Written as 1 or 0; the reader counts only 1 as true.
        dest.writeInt(this.show ? 1 : 0);
        dest.writeString(this.notes);
    }

    public CuresDataModel(Parcel p) {
        this.idCure = p.readLong();
        this.idSon = p.readLong();
        this.idMedicine = p.readLong();
        this.status = ItemStatus.valueOf(p.readString());
        this.dayNumber = p.readLong();
        this.numberDayTaking = p.readLong();
        this.dateStart = new DateValue(p.readString());
        this.show = p.readInt() == 1;
        this.notes = p.readString();
    }

    /**
     * Android finds this static field by its name when it recreates a CuresDataModel from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new CuresDataModelCreator();

    /**
     * Object.clone makes a field-for-field shallow copy. The Longs, Boolean, String and enum
     * cannot be changed in place, but dateStart stays the same DateValue object in both models.
     */
    public CuresDataModel copy() {
        try {
            return (CuresDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Starts true so that comparing a model with itself returns true without any field checks.
        // A null argument, or any other runtime class including a subclass, gives false.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                CuresDataModel that = (CuresDataModel) object;
                // Fields are compared in declaration order, and the chain stops at the first
                // mismatch. Because equals is called on this model's fields, each of them must be
                // non-null.
                if (!this.idCure.equals(that.idCure)) sameSame = false;
                else if (!this.idSon.equals(that.idSon)) sameSame = false;
                else if (!this.idMedicine.equals(that.idMedicine)) sameSame = false;
                else if (!this.status.equals(that.status)) sameSame = false;
                else if (!this.dayNumber.equals(that.dayNumber)) sameSame = false;
                else if (!this.numberDayTaking.equals(that.numberDayTaking)) sameSame = false;
                else if (!this.dateStart.equals(that.dateStart)) sameSame = false;
                else if (!this.show.equals(that.show)) sameSame = false;
                else if (!this.notes.equals(that.notes)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idCure, idSon, idMedicine, status, dayNumber,
                numberDayTaking, dateStart, show, notes});
    }
}
