/*
 * Opens the feed editor for a tapped row, reading the feed at that position from the adapter that
 * DailyReportDataFragment created in its last loadData.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.FeedsDataModel;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
    private final DailyReportDataFragment fragment;

    FeedItemClickListener(DailyReportDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        fragment.openFeedEditor((FeedsDataModel) fragment.adapter.getItem(position));
    }
}
