/*
 * Custom-button click handler that opens the feed event via
 * MainChildFragment.openEvent(EventType.FEED); it holds only the fragment given at construction
 * and ignores which view was clicked.
 */
package com.cynolix.marypappins.fragment;

import android.view.View;

import com.cynolix.marypappins.customcomponent.OnCustomButtonClickListener;
import com.cynolix.marypappins.enums.EventType;

class FeedClickListener implements OnCustomButtonClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    final MainChildFragment fragment;

    FeedClickListener(final MainChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.openEvent(EventType.FEED);
    }
}
