/*
 * Shows weight readings as rows, each with a relative timestamp and the value followed by a unit
 * fixed at construction. Views are cached in a WeightViewHolder kept in the tag. Values are
 * converted only for the exact unit string "Kg".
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
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

@SuppressLint("InflateParams")
public class WeightsAdapter extends ArrayAdapter {
    /**
     * The same context is passed to the superclass and is used for timestamp formatting.
     */
    private Context context;
    private String unit;

    public WeightsAdapter(Context context, List weights, String unit) {
        super(context, R.layout.item_value_timestamp, weights);
        this.context = context;
        this.unit = unit;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WeightViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_value_timestamp, null);

            holder = new WeightViewHolder();
            holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            holder.value = (TextView) convertView.findViewById(R.id.value);

            convertView.setTag(holder);
        } else {
            holder = (WeightViewHolder) convertView.getTag();
        }

        // Each list element must be a WeightsDataModel.
        WeightsDataModel weight = (WeightsDataModel) getItem(position);

        holder.timestamp.setText(Utility.formatRelativeTimestamp(weight.timestamp, context));

        // values above 1000 are taken as grams and shown in kilograms
        double value = weight.weight;
        // For example, 3500 with "Kg" becomes 3.5. 1000 stays 1000 because the test is strict. Any
        // other unit string, "kg" included, leaves the value unchanged.
        if (weight.weight > 1000 && unit.equals("Kg")) {
            value = weight.weight / 1000d;
        }

        // String.valueOf on a double always shows a decimal part, so 900 is shown as "900.0 Kg".
        holder.value.setText(String.valueOf(value) + " " + unit);

        return convertView;
    }
}
