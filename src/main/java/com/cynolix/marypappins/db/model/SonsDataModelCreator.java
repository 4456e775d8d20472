/*
 * Creator behind SonsDataModel.CREATOR, turning Parcel data back into models and making arrays of
 * them for Android.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SonsDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Reads all sixteen fields in the order writeToParcel wrote them.
     */
    public SonsDataModel createModel(Parcel in) {
        return new SonsDataModel(in);
    }

    public SonsDataModel[] createArray(int size) {
        return new SonsDataModel[size];
    }
}
