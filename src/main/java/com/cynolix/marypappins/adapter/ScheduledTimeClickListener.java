/*
 * Handles a tap on a scheduled-time row: it passes the raw time string bound at creation to the
 * fragment's editScheduledTime.
 */
package com.cynolix.marypappins.adapter;

import android.view.View;

class ScheduledTimeClickListener implements View.OnClickListener {

    final ScheduledTimesAdapter adapter;
    final String time;

    ScheduledTimeClickListener(ScheduledTimesAdapter adapter, String time) {
        this.adapter = adapter;
        this.time = time;
    }


    @Override
    public void onClick(View v) {

        adapter.fragment.editScheduledTime(time);

    }
}
