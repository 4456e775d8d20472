/*
 * Rebuilds NotesDataModel objects from Parcel data and makes NotesDataModel arrays for Android's
 * parceling.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NotesDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public NotesDataModel createModel(Parcel in) {
        return new NotesDataModel(in);
    }

    /**
     * The array holds no models yet: every element is null.
     */
    public NotesDataModel[] createArray(int size) {
        return new NotesDataModel[size];
    }
}
