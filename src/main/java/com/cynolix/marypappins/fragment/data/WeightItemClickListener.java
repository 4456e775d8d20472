/*
 * Opens the weight editor for a tapped row by taking the record at that position from the adapter
 * built in the last WeightDataFragment loadData and passing it to openWeightEditor.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.WeightsDataModel;

class WeightItemClickListener implements AdapterView.OnItemClickListener {
    private final WeightDataFragment fragment;

    WeightItemClickListener(WeightDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        fragment.openWeightEditor((WeightsDataModel) fragment.adapter.getItem(pos));
    }
}
