/*
 * Lists one child's height records in a flat list and opens EditActivity to add or change them. A
 * HeightClickListener routes row taps to editHeight. loadData fetches every height for the child
 * and binds a TimestampValueAdapter together with the unit preference.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.TimestampValueAdapter;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;

import java.util.List;

public class HeightDataFragment extends FeatureDataFragment {

    /**
     * Package-visible so HeightClickListener can read the tapped row; loadData replaces it each
     * time.
     */
    TimestampValueAdapter adapter;
    private List<HeightsDataModel> heights;

    @Override
    protected View createView(LayoutInflater inflater, final FrameLayout container) {
        View view = createListView(inflater, container);
        titleView.setText(getString(R.string.height_data_title) + son.name);
        listView.setOnItemClickListener(new HeightClickListener(this));

        return view;
    }

    /**
     * Opens EditActivity in modify mode, identifying the record by its idHeight.
     */
    public void editHeight(HeightsDataModel item) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.HEIGHT.name());
        intent.putExtra("id_selected", item.idHeight);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.HEIGHT.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // Fetches all heights for the child with no date filter. The unit string defaults to empty
        // when height_unit is unset.
        heights = DatabaseManager.getInstance(getActivity())
                .getHeights(son.idSon);

        String heightUnit = preferences.getString("height_unit", "");
        adapter = new TimestampValueAdapter(getActivity(), heights, heightUnit);
        listView.setAdapter(adapter);
    }


}
