/*
 * Click listener for the height form's date field; each click asks the owning HeightEditFragment
 * to show its date picker.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class HeightDateClickListener implements View.OnClickListener {

  final HeightEditFragment fragment;

  HeightDateClickListener(HeightEditFragment fragment) {
    this.fragment = fragment;
  }

  // event handler
  @Override
  public void onClick(View v) {
    fragment.showDatePicker();
  }
}
