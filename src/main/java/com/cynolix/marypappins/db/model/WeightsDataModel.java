/*
 * Holds one weight entry, with its id, a son id, the weight and a timestamp, plus Parcel
 * round-tripping, copying, equality and a matching hashCode. reset, called by the default
 * constructor, leaves no field null, which equals and writeToParcel need.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightsDataModel implements Parcelable, Cloneable {
    public Long idWeight;
    public Long idSon;
    public Double weight;
    public Long timestamp;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Every field is an immutable boxed value, so this shallow copy shares nothing mutable.
     */
    public WeightsDataModel copy() {
        try {
            return (WeightsDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * After reset the model prints as WeightsDataModel[id_weight=-1, id_son=-1, weight=0.0,
     * timestamp=-1].
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WeightsDataModel[");

        if (idWeight != null) {
            sb.append("id_weight=");
            sb.append(idWeight);
            sb.append(", ");
        }
        if (idSon != null) {
            sb.append("id_son=");
            sb.append(idSon);
            sb.append(", ");
        }
        if (weight != null) {
            sb.append("weight=");
            sb.append(weight);
            sb.append(", ");
        }
        if (timestamp != null) {
            sb.append("timestamp=");
            sb.append(timestamp);
        }

        sb.append("]");
        return sb.toString();
    }

    public void reset() {
        this.idWeight = -1L;
        this.idSon = -1L;
        this.weight = 0.0;
        this.timestamp = -1L;
    }

    public WeightsDataModel() {
        reset();
    }

    /**
     * Compares all four fields. weight uses Double.equals, so 0.0 and -0.0 differ. A null field on
     * this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        WeightsDataModel that = (WeightsDataModel) obj;
        if (!this.idWeight.equals(that.idWeight)) return false;
        if (!this.idSon.equals(that.idSon)) return false;
        if (!this.weight.equals(that.weight)) return false;
        if (!this.timestamp.equals(that.timestamp)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idWeight, idSon, weight, timestamp});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order long, long, double, long must match the Parcel constructor; unboxing a
        // null field throws.
        dest.writeLong(this.idWeight);
        dest.writeLong(this.idSon);
        dest.writeDouble(this.weight);
        dest.writeLong(this.timestamp);
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order.
     */
    public WeightsDataModel(Parcel in) {
        this.idWeight = in.readLong();
        this.idSon = in.readLong();
        this.weight = in.readDouble();
        this.timestamp = in.readLong();
    }

    /**
     * Android finds this public static field to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new WeightsDataModelCreator();
}
