/*
 * Forwards a tapped row of the medicines list to the owning fragment, which opens that medicine
 * for editing.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.MedicinesDataModel;

class MedicineClickListener implements AdapterView.OnItemClickListener {

    final MedicineDataFragment owner;
    MedicineClickListener(MedicineDataFragment owner) {
        this.owner = owner;
    }

    /**
     * The row is read from the owner's adapter by position and cast to a medicine record before
     * editMedicine is called.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        MedicinesDataModel item = (MedicinesDataModel) owner.adapter.getItem(position);
        owner.editMedicine(item);
    }
}
