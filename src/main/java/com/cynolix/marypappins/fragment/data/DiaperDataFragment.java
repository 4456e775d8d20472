/*
 * Lists the selected son's diaper changes in an expandable list with one group per short-formatted
 * date. loadData queries the database, optionally from a start date, groups the rows, and reopens
 * the group kept in selectedGroup. The options menu switches between all records and the recent
 * window and reloads only when the choice changes. A tapped change opens in EditActivity in modify
 * mode, and the add button opens it in new mode.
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
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.DiaperExpandableAdapter;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.item.DiaperItem;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiaperDataFragment extends FeatureDataFragment {
    private String[] changeTypes;
    private DiaperExpandableAdapter adapter;

    // Filters param
    private Boolean showAll = false;


    @Override
    protected View createView(LayoutInflater inflater, FrameLayout container) {
        View v = createExpandableListView(inflater, container);
        titleView.setText(getString(R.string.diaper_data_title) + son.name);
        changeTypes = getResources().getStringArray(R.array.diaper_change_type);

        return v;
    }

    @Override
    protected void onChildClicked(int groupPosition, int childPosition) {
        // The child comes from the adapter built in the last loadData, at the same group and child
        // positions the list reported.
        openDiaperEditor((DiapersDataModel) adapter.getChild(groupPosition, childPosition));
    }

    private void openDiaperEditor(DiapersDataModel diaper) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.DIAPER.name());
        intent.putExtra("id_selected", diaper.idDiaper);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.DIAPER.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // Stays empty when showAll is set; otherwise it holds the start of the window.
        String startDate = "";
        if (!showAll) {
            long now = Utility.currentTimestamp();
            // 24 * 60 * 60 * 15 = 1,296,000, the number of seconds in 15 days, subtracted from the
            // current timestamp.
            long timeFrameStart = now - (24 * 60 * 60 * 15);
            String timeFrameStartString = Utility.formatDashDate("" + (timeFrameStart));
            startDate = Utility.reverseDateString(timeFrameStartString);
        }
        List diapers = DatabaseManager.getInstance(getActivity()).getDiapers(son.idSon, startDate);

        // Groups keep the order in which dates first appear in the query result, and each date's
        // children keep query order; a date seen again only appends to its existing list.
        List<String> dataGroup = new ArrayList<>();
        HashMap<String, List<DiaperItem>> dataChildren = new HashMap<>();
        for (DiapersDataModel diaper : (List<DiapersDataModel>)diapers) {
            String date = diaper.dateFeed.formatShort(getActivity());
            if (!dataGroup.contains(date)) {
                dataGroup.add(date);
            }
            DiaperItem item = new DiaperItem(diaper);
            item.diaperName = Utility.localizeDiaperTypes(diaper.diaperType, getActivity());
            if (dataChildren.containsKey(date)) {
                dataChildren.get(date).add(item);
            } else {
                List list = new ArrayList();
                list.add(item);
                dataChildren.put(date, list);
            }
        }

        adapter = new DiaperExpandableAdapter(getActivity(), dataGroup, dataChildren);

        expandableList.setAdapter(adapter);
        // Reopens the group last expanded or clicked, as kept by GroupExpandListener and
        // ChildClickListener, so a reload after an edit returns to it.
        expandableList.expandGroup(selectedGroup);
        expandableList.setSelectedGroup(selectedGroup);
    }


    // region Filter and Chart
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppLog.logInfo("DiaperFeatureDataFragment onCreateOptionsMenu ");
        inflater.inflate(R.menu.filter_old, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        AppLog.logInfo("DiaperFeatureDataFragment onPrepareOptionsMenu ");
        MenuItem all = menu.findItem(R.id.action_filter_show_all);
        // Exactly one of the two filter items ends up checked, mirroring showAll.
        all.setChecked(showAll);

        MenuItem last = menu.findItem(R.id.action_filter_show_last_2_week);
        last.setChecked(!showAll);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two filter items return true whatever the superclass returned, and other items keep
        // the superclass result.
        boolean retValue = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_filter_show_all: {
                item.setChecked(item.isChecked());
                // Choosing the filter already in effect does not reload.
                if (!showAll) {
                    showAll = true;
                    loadData();
                }
                retValue = true;
            }
            break;

            case R.id.action_filter_show_last_2_week: {
                item.setChecked(item.isChecked());
                if (showAll) {
                    showAll = false;
                    loadData();
                }
                retValue = true;
            }
            break;

            default:
                break;
        }

        return retValue;
    }
    // endregion Filter and Chart
}
