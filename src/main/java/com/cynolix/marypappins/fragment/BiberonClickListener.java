/*
 * Forwards each click on the attached view to onBiberonClicked of the MainChildFragment given at
 * construction.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

class BiberonClickListener implements View.OnClickListener {

    final MainChildFragment fragment;

    BiberonClickListener(MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBiberonClicked();
    }

}
