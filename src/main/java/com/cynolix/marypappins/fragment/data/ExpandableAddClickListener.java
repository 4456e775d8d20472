/*
 * Forwards clicks on the expandable-list layout's add button to the fragment's onAddClicked, which
 * each subclass defines.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;

class ExpandableAddClickListener implements View.OnClickListener {
    private final FeatureDataFragment fragment;

    ExpandableAddClickListener(FeatureDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onAddClicked();
    }
}
