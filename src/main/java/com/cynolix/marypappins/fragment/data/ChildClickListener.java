/*
 * Handles a tap on a child row of an expandable list by storing the row's group in the fragment's
 * selectedGroup, so the next reload reopens that group, and then passing both positions to
 * onChildClicked.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    private final FeatureDataFragment fragment;

    ChildClickListener(FeatureDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                int childPosition, long id) {
        fragment.selectedGroup = groupPosition;
        fragment.onChildClicked(groupPosition, childPosition);
        // Returning false leaves the click unconsumed for the list view.
        return false;
    }
}
