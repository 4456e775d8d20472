/*
 * Creator behind TemperaturesDataModel.CREATOR: Android's untyped callbacks forward to typed
 * helpers that read a model or allocate an array.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TemperaturesDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Reads four values: two longs, then a double, then a long.
     */
    public TemperaturesDataModel createModel(Parcel in) {
        return new TemperaturesDataModel(in);
    }

    public TemperaturesDataModel[] createArray(int size) {
        return new TemperaturesDataModel[size];
    }
}
