/*
 * Shows the intakes recorded for one cure, grouped by day, and lets the user add an intake, edit
 * one, or edit the cure itself. onAttach reads the cure id from the host activity's intent. That
 * id then feeds the queries, the title and every EditActivity launch. loadData finishes the host
 * activity when the cure cannot be found; otherwise it groups the intakes by short date and binds
 * a MedicineIntakeAdapter. Taps on child rows reach editTaking through a
 * MedicineTakingClickListener.
 */
package com.cynolix.marypappins.fragment.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.MedicineIntakeAdapter;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.item.CureActiveItem;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicineTakingDataFragment extends FeatureDataFragment {

    /**
     * Set in onAttach from the id_cure extra. It is passed on to every EditActivity launch so the
     * editor knows which cure is meant.
     */
    private long cureId;

    /**
     * Built from the loaded cure in loadData; its cureName fills the title.
     */
    private CureActiveItem cureItem;
    /**
     * Package-visible so MedicineTakingClickListener can read the tapped child.
     */
    MedicineIntakeAdapter adapter;
    private List<MedicineTakingsDataModel> takings;

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reads id_cure from the host activity's extras; only an Activity host is checked.
        if (context instanceof Activity) {
            Bundle extras = ((Activity) context).getIntent().getExtras();
            cureId = extras.getLong("id_cure");

            AppLog.logInfo("WeightFeatureDataFragment onAttach idCure " + cureId);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, final FrameLayout container) {
        AppLog.logInfo("WeightFeatureDataFragment initializeUi ");
        View view = createExpandableListView(inflater, container);
        expandableList.setOnChildClickListener(new MedicineTakingClickListener(this));

        return view;
    }

    /**
     * Sends both the cure id and the intake's idMedicineTaking, so the editor receives the intake
     * together with its cure.
     */
    public void editTaking(MedicineTakingsDataModel item) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.MEDICINE_INTAKE.name());
        intent.putExtra("id_cure", cureId);
        intent.putExtra("id_selected", item.idMedicineTaking);
        startActivity(intent);
    }

    /**
     * A new intake also carries the cure id so it is tied to this cure.
     */
    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.MEDICINE_INTAKE.name());
        intent.putExtra("id_cure", cureId);
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        AppLog.logInfo("WeightFeatureDataFragment show ");

        // The intakes are fetched before the cure is checked, using the same cure id.
        takings = DatabaseManager.getInstance(context).getTakings(son.idSon, cureId);
        CuresDataModel cure = DatabaseManager.getInstance(context).getCure(cureId);
        // A missing cure closes the host activity, and no adapter is set in that case.
        if (cure == null) {
            getActivity().finish();
        } else {
            cureItem = new CureActiveItem(cure);
            cureItem.loadCureName(context);

            // The localized title template is filled with the cure name, and the child's name is
            // appended after formatting.
            titleView.setText(String.format(AppLocale.getLocale(), getString(R.string.medicine_intake_data_title), cureItem.cureName) + son.name);

            List<String> listDataGroup = new ArrayList<>();
            HashMap<String, List<MedicineTakingsDataModel>> listDataChild = new HashMap<>();
            // Groups keep first-seen order. Intakes on days A, B, A give groups [A, B], with A
            // holding the first and third intakes.
            for (final MedicineTakingsDataModel taking : takings) {
                String day = taking.dateTaking.formatShort(context);
                if (!listDataGroup.contains(day)) {
                    listDataGroup.add(day);
                }
                if (listDataChild.containsKey(day)) {
                    listDataChild.get(day).add(taking);
                } else {
                    List<MedicineTakingsDataModel> list = new ArrayList<>();
                    list.add(taking);
                    listDataChild.put(day, list);
                }
            }
            adapter = new MedicineIntakeAdapter(context, listDataGroup, listDataChild);

            expandableList.setAdapter(adapter);
            // Expands and selects the group at the index held in the inherited selectedGroup,
            // after the new adapter is bound.
            expandableList.expandGroup(selectedGroup);
            expandableList.setSelectedGroup(selectedGroup);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppLog.logInfo("WeightFeatureDataFragment onCreateOptionsMenu ");
        inflater.inflate(R.menu.action_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles the item first; handled becomes true only for the cure edit item.
        boolean handled = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // Opens EditActivity to modify the cure itself, using the cure id as the selected id.
            case R.id.action_edit:
                Intent intent = new Intent(getActivity(), EditActivity.class);
                intent.putExtra("ActionType", ActionType.MOD.name());
                intent.putExtra("KindType", EventType.CURE.name());
                intent.putExtra("id_selected", cureId);
                startActivity(intent);
                handled = true;
                break;
        }
        return handled;
    }
}
