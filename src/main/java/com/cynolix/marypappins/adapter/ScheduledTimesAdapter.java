/*
 * Lists the scheduled time strings of the reminder being edited. Each string is parsed into a
 * TimeValue only for display. A row tap forwards the raw string to ReminderEditFragment for
 * editing, and the delete icon forwards it for removal. Both listeners reach the fragment through
 * the adapter's field.
 */
package com.cynolix.marypappins.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.fragment.edit.ReminderEditFragment;

public class ScheduledTimesAdapter extends ArrayAdapter {

    /**
     * Package-visible so both time listeners can call back into the edit screen.
     */
    ReminderEditFragment fragment;

    /**
     * ArrayAdapter wraps an array in a fixed-size list, so add or remove on this adapter throws
     * UnsupportedOperationException.
     */
    public ScheduledTimesAdapter(Context context, String[] scheduledTimes, ReminderEditFragment fragment) {
        super(context, R.layout.item_scheduled_time, scheduledTimes);

        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScheduledTimeViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_scheduled_time, null);

            holder = new ScheduledTimeViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ScheduledTimeViewHolder) convertView.getTag();
        }

        String scheduledTime = (String) getItem(position);
        TimeValue time = new TimeValue(scheduledTime);

        holder.text.setText(time.format());

        // the last remaining time cannot be deleted
        if (getCount() > 1) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new ScheduledTimeDeleteListener(this, scheduledTime));
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The raw stored string, not the formatted text, is passed on so the fragment can match
        // the stored value.
        convertView.setOnClickListener(new ScheduledTimeClickListener(this, scheduledTime));

        return convertView;
    }
}
