/*
 * Routes a tap on a child row of the intake list to the owning fragment, which opens that intake
 * for editing.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.ExpandableListView;

import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;

class MedicineTakingClickListener implements ExpandableListView.OnChildClickListener {

    final MedicineTakingDataFragment owner;
    MedicineTakingClickListener(MedicineTakingDataFragment owner) {
        this.owner = owner;
    }

    /**
     * Looks up the tapped intake from the owner's adapter, which loadData sets. Returning false
     * leaves the click unhandled, so the list still runs its default child-click handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        MedicineTakingsDataModel item = (MedicineTakingsDataModel) owner.adapter.getChild(groupPosition, childPosition);
        owner.editTaking(item);
        return false;
    }
}
