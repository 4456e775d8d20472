/*
 * Passes a tapped row of the heights list to the owning fragment, which opens that height record
 * for editing.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.HeightsDataModel;

class HeightClickListener implements AdapterView.OnItemClickListener {

    final HeightDataFragment owner;
    HeightClickListener(HeightDataFragment owner) {
        this.owner = owner;
    }

    /**
     * Casts the adapter item at the tapped position to a height record. The owner's adapter must
     * already be set by loadData.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        HeightsDataModel item = (HeightsDataModel) owner.adapter.getItem(position);
        owner.editHeight(item);
    }
}
