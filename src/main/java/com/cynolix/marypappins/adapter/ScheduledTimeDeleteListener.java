/*
 * Handles the delete icon: it passes its bound raw time string to the fragment's
 * deleteScheduledTime. It is attached only while more than one time is listed.
 */
package com.cynolix.marypappins.adapter;

import android.view.View;

class ScheduledTimeDeleteListener implements View.OnClickListener {

    final ScheduledTimesAdapter adapter;
    final String time;

    ScheduledTimeDeleteListener(ScheduledTimesAdapter adapter, String time) {
        this.adapter = adapter;
        this.time = time;
    }


    @Override
    public void onClick(View v) {

        adapter.fragment.deleteScheduledTime(time);
    }
}
