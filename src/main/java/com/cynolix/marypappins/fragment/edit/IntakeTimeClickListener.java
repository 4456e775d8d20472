/*
 * Click listener for the intake form's time field; each click asks the owning
 * MedicineIntakeEditFragment to show its time picker.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class IntakeTimeClickListener implements View.OnClickListener {

  final MedicineIntakeEditFragment fragment;

  IntakeTimeClickListener(MedicineIntakeEditFragment fragment) {
    this.fragment = fragment;
  }

  // event handler
  @Override
  public void onClick(View v) {
    fragment.showTimePicker();
  }
}
