/*
 * Shows one child's feed records in a list grouped by day, where the user can add, edit or graph
 * them. createView builds the expandable list and attaches a FeedClickListener, which calls back
 * into editFeed. loadData queries the feeds, groups them by their short date text and installs a
 * fresh adapter. The showAll flag links loadData and the options menu: the two filter items set it
 * and reload, and onPrepareOptionsMenu shows it as check marks.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.GraphActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.FeedExpandableAdapter;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedListDataFragment extends FeatureDataFragment {

    /**
     * Package-visible so FeedClickListener can look up the tapped child; a new adapter replaces it
     * on every loadData call.
     */
    FeedExpandableAdapter adapter;
    /**
     * False limits the query to the last 15 days. Only the two filter menu items change it.
     */
    private Boolean showAll = false;

    @Override
    protected View createView(LayoutInflater inflater, final FrameLayout container) {
        View view = createExpandableListView(inflater, container);
        titleView.setText(getString(R.string.feed_data_title) + son.name);
        expandableList.setOnChildClickListener(new FeedClickListener(this));

        return view;
    }

    /**
     * Opens EditActivity in modify mode for the tapped feed, passing its idFeed as the selected
     * id.
     */
    public void editFeed(FeedsDataModel item) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.FEED.name());
        intent.putExtra("id_selected", item.idFeed);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.FEED.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        //SHOW LAST 2 WEEK
        String date = "";
        // The cutoff is the current timestamp in seconds minus 15 days. It is formatted as a dash
        // date and then reversed before it goes to getFeeds. When showAll is set, the date stays
        // empty.
        if (!showAll) {
            // 1296000 seconds = 15 days
            date = Utility.reverseDateString(Utility.formatDashDate("" + (Utility.currentTimestamp() - 1296000L)));
        }

        List<FeedsDataModel> feeds = DatabaseManager.getInstance(getActivity())
                .getFeeds(son.idSon, date);

        List<String> listDataGroup = new ArrayList<>();
        HashMap<String, List<FeedsDataModel>> listDataChild = new HashMap<>();
        // Groups keep first-seen order. Feeds on days A, A, B give groups [A, B], with A holding
        // two feeds and B one. So group order follows the order in which getFeeds returns rows.
        for (final FeedsDataModel feed : feeds) {
            String day = feed.dateFeed.formatShort(getActivity());

            if (!listDataGroup.contains(day)) {
                listDataGroup.add(day);
            }

            if (listDataChild.containsKey(day)) {
                listDataChild.get(day).add(feed);
            } else {
                List<FeedsDataModel> list = new ArrayList<>();
                list.add(feed);
                listDataChild.put(day, list);
            }
        }

        // The unit comes from the preference feed_unit, defaulting to empty, and is passed on to
        // the adapter.
        String feedUnit = preferences.getString("feed_unit", "");
        adapter = new FeedExpandableAdapter(getActivity(), listDataGroup, listDataChild, feedUnit);
        expandableList.setAdapter(adapter);
        // Expands and selects the group at the index the base class holds in selectedGroup, after
        // the new adapter is in place.
        expandableList.expandGroup(selectedGroup);
        expandableList.setSelectedGroup(selectedGroup);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppLog.logInfo("FeedFeatureDataFragment onCreateOptionsMenu ");
        inflater.inflate(R.menu.filter_old, menu);
        inflater.inflate(R.menu.graph, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        AppLog.logInfo("FeedFeatureDataFragment onPrepareOptionsMenu ");
        // Both check marks are set from showAll, so exactly one filter shows as checked each time
        // the menu is prepared.
        menu.findItem(R.id.action_filter_show_all).setChecked(showAll);
        menu.findItem(R.id.action_filter_show_last_2_week).setChecked(!showAll);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees the item first. handled is then forced to true for the graph item
        // and the two filter items.
        boolean handled = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_graph:
                Intent intent = new Intent(getContext(), GraphActivity.class);
                intent.putExtra("type", "feed");
                startActivity(intent);
                handled = true;
                break;
            case R.id.action_filter_show_all:
                item.setChecked(item.isChecked());
                // Reloads only when the mode actually changes. Picking the filter already in force
                // reloads nothing but still counts as handled.
                if (!showAll) {
                    showAll = true;
                    loadData();
                }
                handled = true;
                break;
            case R.id.action_filter_show_last_2_week:
                item.setChecked(item.isChecked());
                if (showAll) {
                    showAll = false;
                    loadData();
                }
                handled = true;
                break;
        }
        return handled;
    }
}
