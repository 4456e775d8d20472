/*
 * Click listener for the feed form's time field; each click asks the owning FeedEditFragment to
 * show its time picker.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class FeedTimeClickListener implements View.OnClickListener {

  final FeedEditFragment fragment;

  FeedTimeClickListener(FeedEditFragment fragment) {
    this.fragment = fragment;
  }

  // event handler
  @Override
  public void onClick(View v) {
    fragment.showTimePicker();
  }
}
