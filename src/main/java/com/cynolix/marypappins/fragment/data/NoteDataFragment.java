/*
 * Lists one child's notes, either from the last 15 days or all of them, and opens EditActivity to
 * add or edit a note. loadData builds a start date from the showAll flag, queries the notes, shows
 * a toast naming the active filter and binds a NotesArrayAdapter. The filter menu items change
 * showAll and reload, and onPrepareOptionsMenu reflects the flag in the check marks.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.NotesArrayAdapter;
import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

public class NoteDataFragment extends FeatureDataFragment {

    /**
     * Package-visible so NoteClickListener can read the tapped row; each loadData call replaces
     * it.
     */
    NotesArrayAdapter adapter;
    private List<NotesDataModel> notes;
    /**
     * False limits the list to the last 15 days. Only the filter menu items change it.
     */
    private Boolean showAll = false;

    @Override
    protected View createView(LayoutInflater inflater, final FrameLayout container) {
        View view = createListView(inflater, container);
        titleView.setText(getString(R.string.note_data_title) + son.name);
        listView.setOnItemClickListener(new NoteClickListener(this));

        return view;
    }

    public void editNote(NotesDataModel item) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.NOTE.name());
        intent.putExtra("id_selected", item.idNote);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.NOTE.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        long startTimestamp = 0L;
        // With showAll set, startTimestamp stays 0, so the date below is built from 0
        // milliseconds.
        if (!showAll) {
            // 1296000 seconds = 15 days
            startTimestamp = Utility.currentTimestamp() - 1296000L;
        }
        DateValue date = new DateValue();
        // startTimestamp is in seconds and setFromMillis takes milliseconds. For example, 1296000 s
        // becomes 1296000000 ms.
        date.setFromMillis(startTimestamp * 1000L);

        // The formatted start date goes to getNotes along with the child id.
        notes = DatabaseManager.getInstance(getActivity())
                .getNotes(son.idSon, date.format());

        // A toast names the active filter after every load, including the first one.
        if (showAll) {
            Toast.makeText(getActivity(), getString(R.string.action_show_all), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.action_show_last_2_week), Toast.LENGTH_SHORT).show();
        }

        adapter = new NotesArrayAdapter(getActivity(), notes);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppLog.logInfo("NoteFeatureDataFragment onCreateOptionsMenu ");
        inflater.inflate(R.menu.filter_old, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        AppLog.logInfo("NoteFeatureDataFragment onPrepareOptionsMenu ");
        // Check marks follow showAll, so exactly one of the two filters shows as checked.
        menu.findItem(R.id.action_filter_show_all).setChecked(showAll);
        menu.findItem(R.id.action_filter_show_last_2_week).setChecked(!showAll);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class runs first; handled is then forced to true for the two filter items.
        boolean handled = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_filter_show_all:
                item.setChecked(item.isChecked());
                // Reloads only when the mode changes. Picking the active filter again reloads
                // nothing but still counts as handled.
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
