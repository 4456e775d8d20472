/*
 * List item click handler that takes the row at the tapped position from the owner's
 * temperatureAdapter, casts it to TemperaturesDataModel and passes it to the owner's
 * editTemperature.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.TemperaturesDataModel;

class TemperatureItemClickListener implements AdapterView.OnItemClickListener {

    final TemperatureFeatureDataFragment owner;

    TemperatureItemClickListener(TemperatureFeatureDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        owner.editTemperature((TemperaturesDataModel)owner.temperatureAdapter.getItem(position));
    }
}
