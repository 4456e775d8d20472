package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind WeightsDataModel.CREATOR. Parcels go to its Parcel constructor, and newArray
 * returns WeightsDataModel[] rather than Object[].
 */
final class WeightsDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public WeightsDataModel createModel(Parcel in) {
        return new WeightsDataModel(in);
    }

    public WeightsDataModel[] createArray(int size) {
        return new WeightsDataModel[size];
    }
}
