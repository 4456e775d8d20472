/*
 * Turns Parcel data back into CuresDataModel objects, with both Parcelable.Creator callbacks
 * handing off to the typed helpers below.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CuresDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CuresDataModel createModel(Parcel in) {
        return new CuresDataModel(in);
    }

    /**
     * Each slot of the new array starts as null.
     */
    public CuresDataModel[] createArray(int size) {
        return new CuresDataModel[size];
    }
}
