/*
 * Holds one feeding record and carries it between Android components as a Parcelable. The
 * no-argument constructor runs reset, so each field starts non-null, with FREE as the feeding
 * side. writeToParcel and equals both depend on those non-null fields. Parcel writes and reads
 * follow one order, with idSon last rather than second, and toString uses that same order. The
 * side travels as its enum name, and the date and time travel as text. clone and copy give a
 * shallow copy that shares the date and time objects.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.FeedingSide;

public class FeedsDataModel implements Parcelable, Cloneable {
    public Long idFeed;
    public Long idSon;
    public Long quantityFeed;
    public Long durationFeed;
    public FeedingSide feedType;
    public DateValue dateFeed;
    public TimeValue timeFeed;
    public String notes;

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        // A null field is omitted. For a reset model the text ends with "notes=, id_son=-1]"
        // because idSon is appended last.
        StringBuilder builder = new StringBuilder();
        builder.append("FeedsDataModel[");

        if (idFeed != null) {
            builder.append("id_feed=").append(idFeed).append(", ");
        }
        if (quantityFeed != null) {
            builder.append("quantity_feed=").append(quantityFeed).append(", ");
        }
        if (durationFeed != null) {
            builder.append("duration_feed=").append(durationFeed).append(", ");
        }
        if (feedType != null) {
            builder.append("type_feed=").append(feedType).append(", ");
        }
        if (timeFeed != null) {
            builder.append("time_feed=").append(timeFeed).append(", ");
        }
        if (dateFeed != null) {
            builder.append("date_feed=").append(dateFeed).append(", ");
        }
        if (notes != null) {
            builder.append("notes=").append(notes).append(", ");
        }
        if (idSon != null) {
            builder.append("id_son=").append(idSon);
        }

        return builder.append("]").toString();
    }

    public FeedsDataModel() {
        super();
        this.reset();
    }

    /**
     * FREE is a real FeedingSide value, not a marker. A reset model therefore cannot be told apart
     * by its feedType, only by its -1 ids and counters.
     */
    public void reset() {
        this.idFeed = -1L;
        this.quantityFeed = -1L;
        this.durationFeed = -1L;
        this.feedType = FeedingSide.FREE;
        this.timeFeed = new TimeValue();
        this.dateFeed = new DateValue();
        this.notes = "";
        this.idSon = -1L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (ids and counters, side, time, date, notes, idSon) must match the Parcel
        // constructor read for read. The Long fields are unboxed, so they must be non-null.
        dest.writeLong(this.idFeed);
        dest.writeLong(this.quantityFeed);
        dest.writeLong(this.durationFeed);
        // Sent as the constant name; FeedingSide.valueOf throws IllegalArgumentException on the
        // read side if that name is unknown there.
        dest.writeString(this.feedType.name());
        // The time and date go as text and are rebuilt with the TimeValue and DateValue String
        // constructors. Those constructors must accept the output of toText and format for the
        // values to survive.
        dest.writeString(this.timeFeed.toText());
        dest.writeString(this.dateFeed.format());
        dest.writeString(this.notes);
        dest.writeLong(this.idSon);
    }

    public FeedsDataModel(Parcel p) {
        this.idFeed = p.readLong();
        this.quantityFeed = p.readLong();
        this.durationFeed = p.readLong();
        this.feedType = FeedingSide.valueOf(p.readString());
        this.timeFeed = new TimeValue(p.readString());
        this.dateFeed = new DateValue(p.readString());
        this.notes = p.readString();
        this.idSon = p.readLong();
    }

    /**
     * Android finds this static field by name when recreating the model from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new FeedsDataModelCreator();

    /**
     * The copy from Object.clone shares timeFeed and dateFeed with this model. The other fields
     * cannot be changed in place.
     */
    public FeedsDataModel copy() {
        try {
            return (FeedsDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // Should, never happen.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Identity returns true straight away. Null or a different runtime class, including a
        // subclass, returns false.
        boolean sameSame = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass()) {
                sameSame = false;
            } else {
                // objects are the same type, so no warnings
                FeedsDataModel that = (FeedsDataModel) object;
                // Compares fields in the same order as the Parcel layout and stops at the first
                // mismatch. Each field of this model must be non-null.
                if (!this.idFeed.equals(that.idFeed)) sameSame = false;
                else if (!this.quantityFeed.equals(that.quantityFeed)) sameSame = false;
                else if (!this.durationFeed.equals(that.durationFeed)) sameSame = false;
                else if (!this.feedType.equals(that.feedType)) sameSame = false;
                else if (!this.timeFeed.equals(that.timeFeed)) sameSame = false;
                else if (!this.dateFeed.equals(that.dateFeed)) sameSame = false;
                else if (!this.notes.equals(that.notes)) sameSame = false;
                else if (!this.idSon.equals(that.idSon)) sameSame = false;
            }
        }
        return sameSame;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal models hash alike.
        return java.util.Arrays.hashCode(new Object[] {idFeed, quantityFeed, durationFeed, feedType,
                timeFeed, dateFeed, notes, idSon});
    }
}
