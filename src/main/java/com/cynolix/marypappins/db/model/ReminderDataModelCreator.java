/*
 * Rebuilds ReminderDataModel from a Parcel for Android; the model exposes this class as its
 * CREATOR field, and both callbacks forward to typed helpers.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReminderDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Enum names that match no constant throw, through the model's constructor.
     */
    public ReminderDataModel createModel(Parcel in) {
        return new ReminderDataModel(in);
    }

    public ReminderDataModel[] createArray(int size) {
        return new ReminderDataModel[size];
    }
}
