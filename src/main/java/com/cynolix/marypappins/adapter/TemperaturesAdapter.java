/*
 * Shows temperature readings as rows. Each row has a relative timestamp and the reading followed
 * by a unit fixed when the adapter is built. Views are looked up once on inflation and kept in a
 * TemperatureViewHolder as the tag.
 */
package com.cynolix.marypappins.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

@SuppressLint("InflateParams")
public class TemperaturesAdapter extends ArrayAdapter {
    /**
     * Appended after one space, so a reading of 37.5 with unit "°C" shows "37.5 °C".
     */
    private String unit;

    public TemperaturesAdapter(Context context, List temperatures, String unit) {
        super(context, R.layout.item_value_timestamp, temperatures);
        this.unit = unit;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TemperatureViewHolder holder;

        // A null convertView means a fresh row is inflated and its two views are cached. Otherwise
        // the tagged holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_value_timestamp, null);

            holder = new TemperatureViewHolder();
            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.value = (TextView) convertView.findViewById(R.id.value);

            convertView.setTag(holder);
        } else {
            holder = (TemperatureViewHolder) convertView.getTag();
        }

        // Each list element must be a TemperaturesDataModel.
        TemperaturesDataModel temp = (TemperaturesDataModel) getItem(position);

        // The timestamp is rendered relative to now with the adapter's context.
        holder.timestamp.setText(Utility.formatRelativeTimestamp(temp.timestamp, getContext()));
        holder.value.setText(temp.temperature + " " + unit);

        return convertView;
    }
}
