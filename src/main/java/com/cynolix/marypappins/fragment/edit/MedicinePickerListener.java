package com.cynolix.marypappins.fragment.edit;

import android.content.DialogInterface;
import android.content.Intent;

import com.cynolix.marypappins.ShowFeatureDataActivity;
import com.cynolix.marypappins.enums.EventType;

/**
 * Handles a pick in the medicine list. Its last entry is reserved for adding a new medicine, not a
 * name to select.
 */
class MedicinePickerListener implements DialogInterface.OnClickListener {
    final CureEditFragment fragment;

    MedicinePickerListener(CureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The 'which' argument contains the index position
        // of the selected item
        // the last entry opens the screen for adding a new medicine
        if( which == (fragment.medicineNames.size()-1))
        {
            // Opens the medicine section of ShowFeatureDataActivity with the add_medicine extra.
            // The name field is left unchanged.
            Intent feature = new Intent(fragment.context, ShowFeatureDataActivity.class);

            feature.putExtra("KindType", EventType.MEDICINE.name());
            feature.putExtra("add_medicine", "ok");

            fragment.startActivity(feature);
        }else{
            fragment.medicineNameView.setValue(fragment.medicineNames.get( which ));
        }
        // The dialog is closed in both branches.
        dialog.cancel();
    }
}
