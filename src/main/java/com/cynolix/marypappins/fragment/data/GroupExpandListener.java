/*
 * Stores each expanded group's position in the fragment's selectedGroup, so the next loadData
 * reopens and selects that group.
 */
package com.cynolix.marypappins.fragment.data;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final FeatureDataFragment fragment;

    GroupExpandListener(FeatureDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        fragment.selectedGroup = groupPosition;
    }
}
