/*
 * Lists HeightsDataModel records as item_value_timestamp rows, each with a relative time text from
 * Utility and the height plus the unit given to the constructor. A TimestampValueViewHolder in
 * each row's tag saves the view lookups.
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
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

@SuppressLint("InflateParams")
public class TimestampValueAdapter extends ArrayAdapter {

    /**
     * Kept so formatRelativeTimestamp can be given the context on each bind.
     */
    private Context context;
    private String unit;

    public TimestampValueAdapter(Context context, List heights, String unit) {
        super(context, R.layout.item_value_timestamp, heights);
        this.context =  context;
        this.unit = unit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        TimestampValueViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_value_timestamp, null);

            holder = new TimestampValueViewHolder();

            holder.timestamp = (TextView) view.findViewById(R.id.timestamp);
            holder.value = (TextView) view.findViewById(R.id.value);

            view.setTag(holder);

        } else {
            holder = (TimestampValueViewHolder) view.getTag();
        }

        HeightsDataModel item = (HeightsDataModel) getItem(position);

        // The record's timestamp is passed as a long to Utility, which produces the time text
        // shown.
        holder.timestamp.setText(Utility.formatRelativeTimestamp(item.timestamp.longValue(), this.context));
        // The unit from the constructor is added after each height value.
        holder.value.setText(item.height + " " + this.unit);

        return view;
    }

}
