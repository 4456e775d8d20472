package com.cynolix.marypappins;

import android.content.DialogInterface;

import com.cynolix.marypappins.fragment.edit.MedicineEditFragment;

class EditBackConfirmListener implements android.content.DialogInterface.OnClickListener {
    EditActivity activity;

    EditBackConfirmListener(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * Medicine edits go through confirmMedicineEdit. Every other fragment is saved, and the
     * activity closed when the save is accepted.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if(activity.editFragment instanceof MedicineEditFragment)
        {
            activity.confirmMedicineEdit();
        }
        else {
            if(activity.editFragment.saveRecord())
            activity.finish();
        }
    }
}
