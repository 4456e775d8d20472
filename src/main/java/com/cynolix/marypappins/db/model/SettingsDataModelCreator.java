/*
 * Creator behind SettingsDataModel.CREATOR: turns Parcel data into models through the Parcel
 * constructor and allocates typed arrays.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingsDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SettingsDataModel createModel(Parcel in) {
        return new SettingsDataModel(in);
    }

    /**
     * Slots start as null for the caller to fill.
     */
    public SettingsDataModel[] createArray(int size) {
        return new SettingsDataModel[size];
    }
}
