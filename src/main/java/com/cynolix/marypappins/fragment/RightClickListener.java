/*
 * Custom-button click handler that forwards each click to onRightClicked of the MainChildFragment
 * it was built with, ignoring the clicked view.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.customcomponent.OnCustomButtonClickListener;

class RightClickListener implements OnCustomButtonClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    final MainChildFragment fragment;

    RightClickListener(final MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.onRightClicked();
    }
}
