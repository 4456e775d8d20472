/*
 * Click listener for the feed form's date field; each click asks the owning FeedEditFragment to
 * show its date picker.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class FeedDateClickListener implements View.OnClickListener {

  final FeedEditFragment fragment;

  FeedDateClickListener(FeedEditFragment fragment) {
    this.fragment = fragment;
  }

  // event handler
  @Override
  public void onClick(View v) {
    fragment.showDatePicker();
  }
}
