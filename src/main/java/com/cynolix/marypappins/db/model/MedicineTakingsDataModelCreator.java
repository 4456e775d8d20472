/*
 * Unpacks MedicineTakingsDataModel objects from a Parcel and builds arrays of them, forwarding
 * Android's untyped Creator callbacks to typed helpers.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicineTakingsDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * The Parcel must be positioned at the start of this model's data.
     */
    public MedicineTakingsDataModel createModel(Parcel in) {
        return new MedicineTakingsDataModel(in);
    }

    public MedicineTakingsDataModel[] createArray(int size) {
        return new MedicineTakingsDataModel[size];
    }
}
