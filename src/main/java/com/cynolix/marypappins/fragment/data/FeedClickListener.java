/*
 * Hands a tap on a child row of the feed list to the owning fragment, which opens the editor for
 * that feed.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.ExpandableListView;

import com.cynolix.marypappins.db.model.FeedsDataModel;

class FeedClickListener implements ExpandableListView.OnChildClickListener {

    final FeedListDataFragment owner;
    FeedClickListener(FeedListDataFragment owner) {
        this.owner = owner;
    }

    /**
     * Reads the tapped child from the owner's adapter, which only loadData sets. Returning false
     * leaves the click reported as unhandled, so the list still runs its default child-click
     * behaviour.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        FeedsDataModel item = (FeedsDataModel) owner.adapter.getChild(groupPosition, childPosition);
        owner.editFeed(item);
        return false;
    }
}
