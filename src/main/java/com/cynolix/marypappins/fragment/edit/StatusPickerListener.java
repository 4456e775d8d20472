package com.cynolix.marypappins.fragment.edit;

import android.content.DialogInterface;

/**
 * Writes the chosen status name, upper-cased, into the status field. which must index statusNames.
 */
class StatusPickerListener implements DialogInterface.OnClickListener {
    final CureEditFragment fragment;

    StatusPickerListener(CureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The 'which' argument contains the index position
        // of the selected item
        fragment.statusView.setValue(fragment.statusNames[which].toUpperCase());
        // Closes the dialog once the choice has been applied.
        dialog.cancel();
    }
}
