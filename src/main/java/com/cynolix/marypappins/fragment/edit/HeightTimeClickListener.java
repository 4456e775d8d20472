/*
 * Click listener for the height form's time field; each click asks the owning HeightEditFragment
 * to show its time picker.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class HeightTimeClickListener implements View.OnClickListener {

  final HeightEditFragment fragment;

  HeightTimeClickListener(HeightEditFragment fragment) {
    this.fragment = fragment;
  }

  // event handler
  @Override
  public void onClick(View v) {
    fragment.showTimePicker();
  }
}
