/*
 * Holds one temperature reading, with its own id, a son id, the value and a timestamp, plus Parcel
 * support, shallow copying, field-wise equality and hashing. The default constructor calls reset
 * so no field is null, which equals and writeToParcel depend on.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TemperaturesDataModel implements Parcelable, Cloneable {
    public Long idTemperature;
    public Long idSon;
    public Double temperature;
    public Long timestamp;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Every field is an immutable boxed value, so a shallow copy is independent of the original.
     */
    public TemperaturesDataModel copy() {
        try {
            return (TemperaturesDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * After reset the model prints as TemperaturesDataModel[id_weight=-1, id_son=-1,
     * temperature=0.0, timestamp=-1]; the last field gets no trailing separator.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TemperaturesDataModel[");

        if (idTemperature != null) {
            sb.append("id_weight=");
            sb.append(idTemperature);
            sb.append(", ");
        }
        if (idSon != null) {
            sb.append("id_son=");
            sb.append(idSon);
            sb.append(", ");
        }
        if (temperature != null) {
            sb.append("temperature=");
            sb.append(temperature);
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
        this.idTemperature = -1L;
        this.idSon = -1L;
        this.temperature = 0.0;
        this.timestamp = -1L;
    }

    public TemperaturesDataModel() {
        reset();
    }

    /**
     * Double.equals compares bit patterns, so 0.0 differs from -0.0 and NaN matches NaN. A null
     * field on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TemperaturesDataModel that = (TemperaturesDataModel) obj;
        if (!this.idTemperature.equals(that.idTemperature)) return false;
        if (!this.idSon.equals(that.idSon)) return false;
        if (!this.temperature.equals(that.temperature)) return false;
        if (!this.timestamp.equals(that.timestamp)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idTemperature, idSon, temperature,
                timestamp});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: long, long, double, long. A null field throws
        // when unboxed.
        dest.writeLong(this.idTemperature);
        dest.writeLong(this.idSon);
        dest.writeDouble(this.temperature);
        dest.writeLong(this.timestamp);
    }

    public TemperaturesDataModel(Parcel in) {
        this.idTemperature = in.readLong();
        this.idSon = in.readLong();
        this.temperature = in.readDouble();
        this.timestamp = in.readLong();
    }

    /**
     * Android rebuilds instances through this public static field.
     */
    public static final Parcelable.Creator CREATOR = new TemperaturesDataModelCreator();
}
