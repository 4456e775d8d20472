/*
 * Caches the four child views of a reminder row, found by id once when the row is inflated, so
 * later binds skip the lookups.
 */
package com.cynolix.marypappins.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.cynolix.marypappins.R;

class ReminderViewHolder {
    TextView description;
    TextView timeDescription;
    TextView nextTime;
    /**
     * The view with id activeCB must be a SwitchCompat or the cast fails.
     */
    SwitchCompat activeCheckBox;

    ReminderViewHolder(View view) {
        description = (TextView) view.findViewById(R.id.descriptionV);
        timeDescription = (TextView) view.findViewById(R.id.timeDescriptionV);
        nextTime = (TextView) view.findViewById(R.id.nextTimeV);
        activeCheckBox = (SwitchCompat) view.findViewById(R.id.activeCB);
    }
}
