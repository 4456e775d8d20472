/*
 * Lists the stored medicines and opens EditActivity to add or change one. A MedicineClickListener
 * sends row taps to editMedicine. onAttach can open the add screen at once when the host
 * activity's intent asks for it. loadData queries the medicines and binds a new MedicineAdapter.
 */
package com.cynolix.marypappins.fragment.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.MedicineAdapter;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;

import java.util.List;

public class MedicineDataFragment extends FeatureDataFragment {

    /**
     * Package-visible so MedicineClickListener can look up the tapped row; loadData replaces it on
     * each call.
     */
    MedicineAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, final FrameLayout container) {
        View view = createListView(inflater, container);
        // Unlike the other lists here, the title is a plain string with no child name appended.
        titleView.setText(R.string.medicine_data_title);
        listView.setOnItemClickListener(new MedicineClickListener(this));

        return view;
    }

    /**
     * If the hosting activity was started with add_medicine set to "ok", the add screen opens as
     * soon as the fragment attaches, and the extra is removed so a later re-attach does not open it
     * again. Any other value, or no extras at all, only gets logged.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        AppLog.logInfo("MedicineFeatureDataFragment onAttach ");

        // Only an Activity host has an intent to read; any other context skips the check entirely.
        if (context instanceof Activity){
            Bundle extras = ((Activity) context).getIntent().getExtras();
            if (extras != null) {
                String addMedicine = extras.getString("add_medicine");
                if (addMedicine != null && addMedicine.equals("ok")){
                    ((Activity) context).getIntent().removeExtra("add_medicine");
                    onAddClicked();
                }
                // Logs the value whether it matched or not, including null when the extra is
                // absent.
                AppLog.logInfo("MedicineFeatureDataFragment onAttach add_medicine " + addMedicine);
            }
        }
    }

    /**
     * Opens EditActivity in modify mode with the medicine's idMedicine as the selected id.
     */
    public void editMedicine(MedicinesDataModel item) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.MEDICINE.name());
        intent.putExtra("id_selected", item.idMedicine);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.MEDICINE.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // getMedicines takes no child id, so this list is not filtered by son.
        List<MedicinesDataModel> medicines = DatabaseManager.getInstance(getActivity())
                .getMedicines();

        adapter = new MedicineAdapter(getActivity(), medicines);
        listView.setAdapter(adapter);
    }


}
