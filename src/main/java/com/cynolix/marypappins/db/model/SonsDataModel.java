/*
 * Holds one profile record: name, gender, weight, height, birth date, last feed time, feeding side
 * and a set of on/off flags. reset gives every field a non-null default, which equals and
 * writeToParcel rely on. writeToParcel and the Parcel constructor form a positional pair: sixteen
 * values are written and read in the same order, with enums as names, the birth date as formatted
 * text and Booleans as 1 or 0. copy is shallow, so a copy shares the DateValue object with its
 * original.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.Gender;

public class SonsDataModel implements Parcelable, Cloneable {
    public Long idSon;
    public String name;
    public Gender gender;
    /**
     * Plain doubles with no unit handling in this class; both are 0.0 after reset.
     */
    public Double weight;
    public Double height;
    public DateValue birthDate;
    public Long lastFeedTime;
    public Boolean show;
    public FeedingSide feedType;
    /**
     * Each of the seven flag fields from here on travels through a Parcel as 1 or 0 and is printed
     * only when non-null.
     */
    public Boolean termometerActivity;
    public Boolean feedActivity;
    public Boolean medicineActivity;
    public Boolean diaperActivity;
    public Boolean selected;
    public Boolean weightActivity;
    public Boolean heightActivity;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Shallow copy: the DateValue, String and boxed values are shared. The catch only wraps a
     * checked exception that Cloneable rules out.
     */
    public SonsDataModel copy() {
        try {
            return (SonsDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lists only non-null fields, in declaration order; birthDate goes through DateValue's
     * toString, not format().
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SonsDataModel[");

        if (idSon != null) {
            sb.append("id_son=");
            sb.append(idSon);
            sb.append(", ");
        }
        if (name != null) {
            sb.append("nome=");
            sb.append(name);
            sb.append(", ");
        }
        if (gender != null) {
            sb.append("sex=");
            sb.append(gender);
            sb.append(", ");
        }
        if (weight != null) {
            sb.append("weight=");
            sb.append(weight);
            sb.append(", ");
        }
        if (height != null) {
            sb.append("height=");
            sb.append(height);
            sb.append(", ");
        }
        if (birthDate != null) {
            sb.append("birth_date=");
            sb.append(birthDate);
            sb.append(", ");
        }
        if (lastFeedTime != null) {
            sb.append("feed_timestamp=");
            sb.append(lastFeedTime);
            sb.append(", ");
        }
        if (show != null) {
            sb.append("show=");
            sb.append(show);
            sb.append(", ");
        }
        if (feedType != null) {
            sb.append("feed_type=");
            sb.append(feedType);
            sb.append(", ");
        }
        if (termometerActivity != null) {
            sb.append("termometer_activity=");
            sb.append(termometerActivity);
            sb.append(", ");
        }
        if (feedActivity != null) {
            sb.append("feed_activity=");
            sb.append(feedActivity);
            sb.append(", ");
        }
        if (medicineActivity != null) {
            sb.append("medicine_activity=");
            sb.append(medicineActivity);
            sb.append(", ");
        }
        if (diaperActivity != null) {
            sb.append("diaper_activity=");
            sb.append(diaperActivity);
            sb.append(", ");
        }
        if (selected != null) {
            sb.append("selected=");
            sb.append(selected);
            sb.append(", ");
        }
        if (weightActivity != null) {
            sb.append("weight_activity=");
            sb.append(weightActivity);
            sb.append(", ");
        }
        if (heightActivity != null) {
            sb.append("height_activity=");
            sb.append(heightActivity);
            sb.append(", ");
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Defaults: ids and lastFeedTime become -1, measurements 0.0, gender NONE, feeding side FREE
     * and every flag false, and birthDate comes from DateValue's no-argument constructor.
     */
    public void reset() {
        this.idSon = -1L;
        this.name = "";
        this.gender = Gender.NONE;
        this.weight = 0.0;
        this.height = 0.0;
        this.birthDate = new DateValue();
        this.lastFeedTime = -1L;
        this.show = false;
        this.feedType = FeedingSide.FREE;
        this.termometerActivity = false;
        this.feedActivity = false;
        this.medicineActivity = false;
        this.diaperActivity = false;
        this.selected = false;
        this.weightActivity = false;
        this.heightActivity = false;
    }

    /**
     * Calls reset so a new model has no null fields and can be compared or parceled at once.
     */
    public SonsDataModel() {
        reset();
    }

    /**
     * Compares all sixteen fields. weight and height use Double.equals, which compares bit
     * patterns, so 0.0 and -0.0 differ while NaN equals NaN. A null field on this side throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SonsDataModel that = (SonsDataModel) obj;
        if (!this.idSon.equals(that.idSon)) return false;
        if (!this.name.equals(that.name)) return false;
        if (!this.gender.equals(that.gender)) return false;
        if (!this.weight.equals(that.weight)) return false;
        if (!this.height.equals(that.height)) return false;
        if (!this.birthDate.equals(that.birthDate)) return false;
        if (!this.lastFeedTime.equals(that.lastFeedTime)) return false;
        if (!this.show.equals(that.show)) return false;
        if (!this.feedType.equals(that.feedType)) return false;
        if (!this.termometerActivity.equals(that.termometerActivity)) return false;
        if (!this.feedActivity.equals(that.feedActivity)) return false;
        if (!this.medicineActivity.equals(that.medicineActivity)) return false;
        if (!this.diaperActivity.equals(that.diaperActivity)) return false;
        if (!this.selected.equals(that.selected)) return false;
        if (!this.weightActivity.equals(that.weightActivity)) return false;
        if (!this.heightActivity.equals(that.heightActivity)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idSon, name, gender, weight, height,
                birthDate, lastFeedTime, show, feedType, termometerActivity, feedActivity,
                medicineActivity, diaperActivity, selected, weightActivity, heightActivity});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positional format: the order here must match the Parcel constructor exactly, because
        // moving or adding a write without the matching read shifts every later field.
        dest.writeLong(this.idSon);
        // A null name is written, and read back, as null.
        dest.writeString(this.name);
        dest.writeString(this.gender.name());
        // Unboxing a null weight or height throws NullPointerException here.
        dest.writeDouble(this.weight);
        dest.writeDouble(this.height);
        // Stored as formatted text, so DateValue(String) must accept what format() produces for
        // the date to survive the trip.
        dest.writeString(this.birthDate.format());
        dest.writeLong(this.lastFeedTime);
        dest.writeInt(this.show ? 1 : 0);
        dest.writeString(this.feedType.name());
        dest.writeInt(this.termometerActivity ? 1 : 0);
        dest.writeInt(this.feedActivity ? 1 : 0);
        dest.writeInt(this.medicineActivity ? 1 : 0);
        dest.writeInt(this.diaperActivity ? 1 : 0);
        dest.writeInt(this.selected ? 1 : 0);
        dest.writeInt(this.weightActivity ? 1 : 0);
        dest.writeInt(this.heightActivity ? 1 : 0);
    }

    public SonsDataModel(Parcel in) {
        this.idSon = in.readLong();
        this.name = in.readString();
        // valueOf throws IllegalArgumentException if the string names no Gender constant.
        this.gender = Gender.valueOf(in.readString());
        this.weight = in.readDouble();
        this.height = in.readDouble();
        this.birthDate = new DateValue(in.readString());
        this.lastFeedTime = in.readLong();
        // Only 1 reads as true; writeToParcel emits 1 or 0.
        this.show = in.readInt() == 1;
        this.feedType = FeedingSide.valueOf((in.readString()));
        this.termometerActivity = in.readInt() == 1;
        this.feedActivity = in.readInt() == 1;
        this.medicineActivity = in.readInt() == 1;
        this.diaperActivity = in.readInt() == 1;
        this.selected = in.readInt() == 1;
        this.weightActivity = in.readInt() == 1;
        this.heightActivity = in.readInt() == 1;
    }

    /**
     * Public static CREATOR field that Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new SonsDataModelCreator();

}
