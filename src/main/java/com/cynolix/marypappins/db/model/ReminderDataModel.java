/*
 * Holds one reminder record and moves it through Android Parcels, copies, comparisons and log
 * strings. The no-argument constructor fills every field with a default through reset.
 * writeToParcel and the Parcel constructor must keep the same field order, since a Parcel is read
 * back by position. Enums travel as their names and the interval as TimeValue text, so each must
 * parse back on read. clone and copy give shallow copies that share the TimeValue object.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.enums.ScheduleType;

public class ReminderDataModel implements Parcelable, Cloneable {
    public Long idReminder;
    public Long idSon;
    /**
     * toString prints this only when remindType is CURE.
     */
    public Long idCure;

    public Boolean active;
    public Long nextTimestamp;
    public ItemType remindType;
    public ReminderStatus status;
    public ScheduleType remindTimeType;
    /**
     * toString prints this only for INTERVAL reminders, or when remindTimeType is null.
     */
    public TimeValue timeInterval;
    /**
     * toString prints this only for SCHEDULED reminders, or when remindTimeType is null.
     */
    public String scheduledTimes;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Shallow copy: boxed fields and the TimeValue object are shared by reference. The catch only
     * wraps the checked exception, which cannot arise because the class implements Cloneable.
     */
    public ReminderDataModel copy() {
        try {
            return (ReminderDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Skips null fields. When remindTimeType is set, only the matching time field is printed; when
     * it is null, both are printed, scheduled times first.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ReminderDataModel[");

        if (idReminder != null) {
            sb.append("id_reminder=");
            sb.append(idReminder);
            sb.append(", ");
        }
        if (idSon != null) {
            sb.append("id_son=");
            sb.append(idSon);
            sb.append(", ");
        }
        if (active != null) {
            sb.append("active=");
            sb.append(active);
            sb.append(", ");
        }
        if (nextTimestamp != null) {
            sb.append("next_remind_timestamp=");
            sb.append(nextTimestamp);
            sb.append(", ");
        }
        if (remindType != null) {
            sb.append("remind_type=");
            sb.append(remindType);
            sb.append(", ");
            if (remindType == ItemType.CURE && idCure != null) {
                sb.append("id_cure=");
                sb.append(idCure);
                sb.append(", ");
            }
        }
        if (status != null) {
            sb.append("alarm_state=");
            sb.append(status);
            sb.append(", ");
        }
        if (remindTimeType != null) {
            sb.append("remind_time_type=");
            sb.append(remindTimeType);
            sb.append(", ");
            if (timeInterval != null && remindTimeType == ScheduleType.INTERVAL) {
                sb.append("time_interval=");
                sb.append(timeInterval.formatHourMinute());
            }
            if (scheduledTimes != null && remindTimeType == ScheduleType.SCHEDULED) {
                sb.append("scheduled_times=");
                sb.append(scheduledTimes);
            }
        } else {
            if (scheduledTimes != null) {
                sb.append("scheduled_times=");
                sb.append(scheduledTimes);
                sb.append(", ");
            }
            if (timeInterval != null) {
                sb.append("time_interval=");
                sb.append(timeInterval.formatHourMinute());
            }
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Gives every field a non-null default, which equals and writeToParcel need because they
     * dereference or unbox each field.
     */
    public void reset() {
        this.idReminder = -1L;
        this.idSon = -1L;
        this.idCure = -1L;
        this.active = false;
        this.nextTimestamp = -1L;
        this.remindType = ItemType.CURE;
        this.status = ReminderStatus.CLOSED;
        this.remindTimeType = ScheduleType.INTERVAL;
        this.timeInterval = new TimeValue("02:00");
        // scheduled times are separated by '#'
        this.scheduledTimes = "13:00#20:00";
    }

    public ReminderDataModel() {
        reset();
    }

    /**
     * Compares all ten fields with equals, relying on TimeValue.equals for the interval; a null
     * field on this side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ReminderDataModel that = (ReminderDataModel) obj;
        if (!this.idReminder.equals(that.idReminder)) return false;
        if (!this.idSon.equals(that.idSon)) return false;
        if (!this.idCure.equals(that.idCure)) return false;
        if (!this.active.equals(that.active)) return false;
        if (!this.nextTimestamp.equals(that.nextTimestamp)) return false;
        if (!this.remindType.equals(that.remindType)) return false;
        if (!this.status.equals(that.status)) return false;
        if (!this.remindTimeType.equals(that.remindTimeType)) return false;
        if (!this.timeInterval.equals(that.timeInterval)) return false;
        if (!this.scheduledTimes.equals(that.scheduledTimes)) return false;

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; any null Long or
        // Boolean throws when unboxed.
        dest.writeLong(this.idReminder);
        dest.writeLong(this.idSon);
        dest.writeLong(this.idCure);
        // The Boolean travels as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(this.active ? 1 : 0);
        dest.writeLong(this.nextTimestamp);
        dest.writeString(this.remindType.name());
        dest.writeString(this.status.name());
        dest.writeString(this.remindTimeType.name());
        // Stored as text so the reader can rebuild it with new TimeValue(String).
        dest.writeString(this.timeInterval.toText());
        dest.writeString(this.scheduledTimes);
    }

    public ReminderDataModel(Parcel in) {
        this.idReminder = in.readLong();
        this.idSon = in.readLong();
        this.idCure = in.readLong();
        this.active = in.readInt() == 1;
        this.nextTimestamp = in.readLong();
        // valueOf throws IllegalArgumentException if the string names no constant of the enum.
        this.remindType = ItemType.valueOf(in.readString());
        this.status = ReminderStatus.valueOf(in.readString());
        this.remindTimeType = ScheduleType.valueOf(in.readString());
        this.timeInterval = new TimeValue(in.readString());
        this.scheduledTimes = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild instances, so it must be named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new ReminderDataModelCreator();
}
