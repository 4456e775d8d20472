/*
 * Holds one settings row, an id plus a string value, with Parcel support, shallow copying,
 * field-wise equality and a readable toString. The default constructor calls reset, so no field
 * starts null.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsDataModel implements Parcelable, Cloneable {
    public Long idSetting;
    public String setting;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Shallow copy; the checked exception cannot occur because the class implements Cloneable.
     */
    public SettingsDataModel copy() {
        try {
            return (SettingsDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SettingsDataModel[");

        if (idSetting != null) {
            sb.append("id_setting=");
            sb.append(idSetting);
            sb.append(", ");
        }
        if (setting != null) {
            sb.append("setting=");
            sb.append(setting);
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * After reset the model prints as SettingsDataModel[id_setting=-1, setting=].
     */
    public void reset() {
        this.idSetting = -1L;
        this.setting = "";
    }

    public SettingsDataModel() {
        reset();
    }

    /**
     * Throws NullPointerException if this model's idSetting or setting is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SettingsDataModel that = (SettingsDataModel) obj;
        if (!this.idSetting.equals(that.idSetting)) return false;
        if (!this.setting.equals(that.setting)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idSetting, setting});
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor, long first and then string; a null
        // idSetting throws when unboxed.
        dest.writeLong(this.idSetting);
        dest.writeString(this.setting);
    }

    public SettingsDataModel(Parcel in) {
        this.idSetting = in.readLong();
        this.setting = in.readString();
    }

    /**
     * Android rebuilds instances through this public static field.
     */
    public static final Parcelable.Creator CREATOR = new SettingsDataModelCreator();

}
