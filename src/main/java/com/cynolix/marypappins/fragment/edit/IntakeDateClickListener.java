/*
 * Click listener for the intake form's date field; each click asks the owning
 * MedicineIntakeEditFragment to show its date picker.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class IntakeDateClickListener implements View.OnClickListener {

  final MedicineIntakeEditFragment fragment;

  IntakeDateClickListener(MedicineIntakeEditFragment fragment) {
    this.fragment = fragment;
  }

  // event handler
  @Override
  public void onClick(View v) {
    fragment.showDatePicker();
  }
}
