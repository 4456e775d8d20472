/*
 * Forwards every click on the view it is set on to the edit fragment, which shows the medicine
 * dialog.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class MedicineClickListener implements View.OnClickListener {
    final CureEditFragment fragment;

    MedicineClickListener(CureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showMedicineDialog();
    }
}
