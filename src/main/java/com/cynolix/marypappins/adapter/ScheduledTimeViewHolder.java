/*
 * Caches a scheduled-time row's label and delete icon, found by id once when ScheduledTimesAdapter
 * inflates the row.
 */
package com.cynolix.marypappins.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.marypappins.R;

class ScheduledTimeViewHolder {
    TextView text;
    ImageView deleteButton;

    ScheduledTimeViewHolder(View view) {
        text = (TextView) view.findViewById(R.id.textV);
        deleteButton = (ImageView) view.findViewById(R.id.deleteV);
    }
}
