/*
 * Restores FeedsDataModel instances from a Parcel and allocates arrays of them, the two callbacks
 * Android's Parcelable machinery calls.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedsDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Field decoding lives in the model's Parcel constructor.
     */
    public FeedsDataModel createModel(Parcel in) {
        return new FeedsDataModel(in);
    }

    public FeedsDataModel[] createArray(int size) {
        return new FeedsDataModel[size];
    }
}
