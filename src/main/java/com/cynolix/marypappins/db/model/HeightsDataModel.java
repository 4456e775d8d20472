/*
 * Holds one height measurement and carries it between Android components as a Parcelable. The
 * no-argument constructor runs reset, so each field starts non-null. The height starts at 0.0
 * while the ids and timestamp start at -1. All four fields are values that cannot change in place.
 * As a result, the shallow copy from clone or copy is fully independent of the source.
 * writeToParcel and the Parcel constructor share one field order.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HeightsDataModel implements Parcelable, Cloneable {
    public Long idHeight;
    public Long idSon;
    public Double height;
    public Long timestamp;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is skipped. A reset model prints "HeightsDataModel[id_height=-1, id_son=-1,
        // height=0.0, timestamp=-1]".
        StringBuilder builder = new StringBuilder();
        builder.append("HeightsDataModel[");

        if (idHeight != null) {
            builder.append("id_height=").append(idHeight).append(", ");
        }
        if (idSon != null) {
            builder.append("id_son=").append(idSon).append(", ");
        }
        if (height != null) {
            builder.append("height=").append(height).append(", ");
        }
        if (timestamp != null) {
            builder.append("timestamp=").append(timestamp);
        }

        return builder.append("]").toString();
    }

    public HeightsDataModel() {
        super();
        this.reset();
    }

    public void reset() {
        this.idHeight = -1L;
        this.idSon = -1L;
        this.height = 0.00d;
        this.timestamp = -1L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order. Each field is unboxed, so none may
        // be null.
        dest.writeLong(this.idHeight);
        dest.writeLong(this.idSon);
        dest.writeDouble(this.height);
        dest.writeLong(this.timestamp);
    }

    public HeightsDataModel(Parcel p) {
        this.idHeight = p.readLong();
        this.idSon = p.readLong();
        this.height = p.readDouble();
        this.timestamp = p.readLong();
    }

    /**
     * Android looks up this static field by name to recreate the model from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new HeightsDataModelCreator();

    public HeightsDataModel copy() {
        try {
            return (HeightsDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // True for the same instance. False for null or for another runtime class, subclasses
        // included.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                HeightsDataModel that = (HeightsDataModel) object;
                if (!this.idHeight.equals(that.idHeight)) sameSame = false;
                else if (!this.idSon.equals(that.idSon)) sameSame = false;
                else if (!this.height.equals(that.height)) sameSame = false;
                else if (!this.timestamp.equals(that.timestamp)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idHeight, idSon, height, timestamp});
    }
}
