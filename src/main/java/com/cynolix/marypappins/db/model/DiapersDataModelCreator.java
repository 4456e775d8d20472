/*
 * Serves as the Parcelable.Creator for DiapersDataModel: createFromParcel and newArray forward to
 * typed helpers that build models and arrays.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DiapersDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Fields are read in the order set by the model's Parcel constructor.
     */
    public DiapersDataModel createModel(Parcel in) {
        return new DiapersDataModel(in);
    }

    public DiapersDataModel[] createArray(int size) {
        return new DiapersDataModel[size];
    }
}
