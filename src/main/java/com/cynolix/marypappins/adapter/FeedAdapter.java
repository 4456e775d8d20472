/*
 * Binds FeedsDataModel records to item_feed rows showing time, duration, quantity with the given
 * unit, a feed-type label and an optional note. It recycles views through a FeedViewHolder kept in
 * each row's tag. A single Duration instance, shared across binds, turns each feed's seconds into
 * text.
 */
package com.cynolix.marypappins.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.types.Duration;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

@SuppressLint("InflateParams")
public class FeedAdapter extends ArrayAdapter {

    private String unit;
    /**
     * Shared by every bind: setFromSeconds must run before format on each row, or the text would
     * come from the previous item.
     */
    Duration durationFormatter = new Duration();

    public FeedAdapter(Context context, List feeds, String unit) {
        super(context, R.layout.item_feed, feeds);

        this.unit = unit;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        FeedViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_feed, null);

            holder = new FeedViewHolder();

            holder.timeValue = (TextView) view.findViewById(R.id.feedTimeValueTV);
            holder.quantity = (TextView) view.findViewById(R.id.feedQuantityValueTV);
            holder.type = (TextView) view.findViewById(R.id.feedTypeTV);
            holder.duration = (TextView) view.findViewById(R.id.feedDurationValueTV);
            holder.note = (TextView) view.findViewById(R.id.feedNoteTV);
            holder.icon = (ImageView) view.findViewById(R.id.showIcon);

            view.setTag(holder);

        } else {
            holder = (FeedViewHolder) view.getTag();
        }

        FeedsDataModel item = (FeedsDataModel) getItem(position);

        holder.timeValue.setText(item.timeFeed.format());

        // durationFeed is read as seconds and formatted by the shared Duration.
        durationFormatter.setFromSeconds(item.durationFeed.longValue());
        holder.duration.setText(durationFormatter.format());

        // The unit string from the constructor is added to each quantity.
        holder.quantity.setText(item.quantityFeed + " " + unit);

        holder.type.setText(Utility.feedTypeLabel(item.feedType, getContext()));

        // Only an exactly empty note hides the field here; FeedExpandableAdapter also hides null
        // or the literal "null".
        if(item.notes.equals("")) {
            holder.note.setVisibility(View.GONE);
        } else {
            holder.note.setVisibility(View.VISIBLE);
            // Line breaks become spaces so the note shows as a single line.
            holder.note.setText(item.notes.replace("\n", " ").replace("\r", " "));
        }

        // The icon view is hidden on every bind in this list.
        holder.icon.setVisibility(View.GONE);

        return view;
    }

}
