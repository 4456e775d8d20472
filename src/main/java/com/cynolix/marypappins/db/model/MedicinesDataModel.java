/*
 * Holds one medicine's id and name and carries it between Android components as a Parcelable. The
 * no-argument constructor runs reset, which sets the id to -1 and the name to an empty string.
 * writeToParcel and equals depend on both fields being non-null. Both fields are values that
 * cannot change in place, so a copy from clone or copy is independent of the source.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MedicinesDataModel implements Parcelable, Cloneable {
    public Long idMedicine;
    public String name;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is skipped. A reset model prints "MedicinesDataModel[id_medicine=-1,
        // name=]".
        StringBuilder builder = new StringBuilder();
        builder.append("MedicinesDataModel[");

        if (idMedicine != null) {
            builder.append("id_medicine=").append(idMedicine).append(", ");
        }
        if (name != null) {
            builder.append("name=").append(name);
        }

        return builder.append("]").toString();
    }

    public MedicinesDataModel() {
        super();
        this.reset();
    }

    public void reset() {
        this.idMedicine = -1L;
        this.name = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the id first and then the name, matching this order. The id
        // is unboxed, so it must be non-null.
        dest.writeLong(this.idMedicine);
        dest.writeString(this.name);
    }

    public MedicinesDataModel(Parcel p) {
        this.idMedicine = p.readLong();
        this.name = p.readString();
    }

    /**
     * Android looks up this static field by name to recreate the model from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new MedicinesDataModelCreator();

    public MedicinesDataModel copy() {
        try {
            return (MedicinesDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // True at once for the same instance. False for null or another runtime class, including a
        // subclass.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                MedicinesDataModel that = (MedicinesDataModel) object;
                // Checks the id first and compares the name only when the ids match. Both fields
                // of this model must be non-null.
                if (!this.idMedicine.equals(that.idMedicine)) sameSame = false;
                else if (!this.name.equals(that.name)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idMedicine, name});
    }
}
