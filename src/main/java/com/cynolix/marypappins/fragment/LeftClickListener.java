/*
 * Custom-button click handler that forwards each click to onLeftClicked of the MainChildFragment
 * it was built with, ignoring the clicked view.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.customcomponent.OnCustomButtonClickListener;

class LeftClickListener implements OnCustomButtonClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    final MainChildFragment fragment;

    LeftClickListener(final MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.onLeftClicked();
    }
}
