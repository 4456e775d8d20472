/*
 * Parcelable.Creator for HeightsDataModel: the untyped interface methods forward to createModel
 * and createArray, which do the real work.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class HeightsDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public HeightsDataModel createModel(Parcel in) {
        return new HeightsDataModel(in);
    }

    /**
     * Every element of the returned array is null until filled.
     */
    public HeightsDataModel[] createArray(int size) {
        return new HeightsDataModel[size];
    }
}
