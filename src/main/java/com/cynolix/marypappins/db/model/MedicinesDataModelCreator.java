/*
 * Lets Android rebuild MedicinesDataModel objects from a Parcel; each Creator callback just calls
 * the matching typed helper.
 */
package com.cynolix.marypappins.db.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MedicinesDataModelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Decoding and field order belong to the model's Parcel constructor.
     */
    public MedicinesDataModel createModel(Parcel in) {
        return new MedicinesDataModel(in);
    }

    public MedicinesDataModel[] createArray(int size) {
        return new MedicinesDataModel[size];
    }
}
