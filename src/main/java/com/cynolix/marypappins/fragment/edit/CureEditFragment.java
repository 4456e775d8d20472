/*
 * Edits one medicine cure for the selected son on top of the EditFragment base, which holds the
 * shared context, actionType and dateValue. onAttach reads the action type and, for a
 * modification, the cure id from the activity's intent. createContentView builds the form and
 * hands this fragment to the field click listeners. onResume reloads the selected son, closing the
 * activity when there is none, refreshes the medicine names and on its first run fills the form
 * from the stored or a blank cure. buildRecord turns the form into a CuresDataModel, which
 * saveRecord inserts or updates and hasChanges compares with currentCure.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CureEditFragment extends EditFragment {

    private static String TAG = "CureEditFragment";
    CustomTitledEditTextView medicineNameView;
    CustomTitledEditTextView statusView;
    /**
     * -1 marks a new cure; otherwise it is the id taken from the intent and used by loadCure,
     * deleteRecord and buildRecord.
     */
    private long cureId;
    // Set by the first load, so a later resume keeps the user's unsaved edits.
    private boolean formLoaded;
    /**
     * Static, so every instance of this fragment shares it; onResume replaces it with the selected
     * son before any other use.
     */
    private static SonsDataModel currentSon;
    /**
     * The cure the form started from: a blank model for a new cure, the stored cure after
     * loadCure. hasChanges compares against it, and saveRecord takes the update id from it. Static
     * and shared like currentSon.
     */
    private static CuresDataModel currentCure;
    private SwitchCompat showToggle;
    private CustomTitledEditTextView startDateView;
    private CustomTitledEditTextView dayNumberView;
    private CustomTitledEditTextView numberDayTakingView;
    private CustomTitledEditTextView notesView;
    private TextView titleView;
    /**
     * Picker entries: the son's medicine names in the order the database returns them, with the
     * add-medicine label always last.
     */
    List<String> medicineNames = new ArrayList<>();
    /**
     * buildRecord passes a name's index in this array to ItemStatus.fromCode, so the order of the
     * cure_status array decides which status each name stands for.
     */
    String[] statusNames = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout contentLayout) {
        View rootView;
        // Clears any earlier content first; the inflate call with attachToRoot false returns the
        // form unattached.
        contentLayout.removeAllViewsInLayout();
        rootView = inflater.inflate(R.layout.fragment_edit_cure, contentLayout, false);
        medicineNameView = (CustomTitledEditTextView) rootView.findViewById(R.id.cureMedicineName);
        notesView = (CustomTitledEditTextView) rootView.findViewById(R.id.cureNotes);
        statusView = (CustomTitledEditTextView) rootView.findViewById(R.id.cureStatus);
        showToggle = (SwitchCompat) rootView.findViewById(R.id.showCureToggle);
        startDateView = (CustomTitledEditTextView) rootView.findViewById(R.id.cureStartDate);
        dayNumberView = (CustomTitledEditTextView) rootView.findViewById(R.id.cureDayNumber);
        numberDayTakingView = (CustomTitledEditTextView) rootView.findViewById(R.id.cureNumberDayTaking);
        titleView = (TextView) rootView.findViewById(R.id.fieldTitle);
        // Read here because getResources needs the attached fragment; the first name is the shown
        // status until fillCureFields sets one.
        statusNames = getResources().getStringArray(R.array.cure_status);
        statusView.setValue(statusNames[0]);
        startDateView.setClickListener(new CureDateClickListener(this));
        medicineNameView.setClickListener(new MedicineClickListener(this));
        statusView.setClickListener(new StatusClickListener(this));
        // Shows the current dateValue even before a cure is loaded.
        refreshStartDate();

        return rootView;
    }

    /**
     * Writes dateValue, formatted for the context, into the start date field; it runs after each
     * change to dateValue.
     */
    private void refreshStartDate() {
        startDateView.setValue(dateValue.format(context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.logInfo(TAG + " onAttach ");

        // Without an Activity or without extras, actionType and cureId keep their earlier values,
        // which for a fresh cureId is 0.
        if (context instanceof Activity) {
            Bundle extras = ((Activity) context).getIntent().getExtras();
            if (extras != null) {
                // Enum valueOf throws if the ActionType extra is missing or is not a constant
                // name.
                actionType = ActionType.valueOf(extras.getString("ActionType"));
                if (actionType == ActionType.MOD) {
                    cureId = extras.getLong("id_selected");
                } else {
                    cureId = -1;
                }
                // A blank cure is the baseline for hasChanges until loadCure replaces it.
                currentCure = new CuresDataModel();
                AppLog.logInfo(TAG + " onCreate actionType " + actionType + " id_cure " + cureId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfo(TAG + " onResume");
        currentSon = DatabaseManager.getInstance(context).getSelectedSon();
        AppLog.logInfo(TAG + " onResume " + currentSon.toString());

        // An idSon of -1 means no son is selected, so there is nothing to edit and the activity
        // closes.
        if (currentSon.idSon == -1) {
            getActivity().finish();
        } else {
            titleView.setText(getString(R.string.activity_cure_manage_cure_for) + currentSon.name);
            // Loaded before the picker below, which reads medicineNames.
            loadMedicines();
            // New cure: the medicine picker opens on each resume; the first one also gives the
            // fields the blank model's values, with counters and notes forced to "0" and "".
            // Only the first resume fills the fields, so a return keeps the user's unsaved edits.
            if (cureId == -1) {
                showMedicineDialog();
                if (!formLoaded) {
                    fillCureFields();
                    dayNumberView.setValue("0");
                    numberDayTakingView.setValue("0");
                    notesView.setValue("");
                }
            } else if (!formLoaded) {
                loadCure();
                fillCureFields();
            }
            formLoaded = true;
        }
    }

    /**
     * Replaces currentCure with the stored cure for cureId, or a blank one when none is found. For
     * a found cure, notes stored as the text "null" become empty and are trimmed, dateValue takes
     * the cure's start date, and the medicine field shows the name looked up from idMedicine.
     */
    private void loadCure() {
        currentCure = DatabaseManager.getInstance(context).getCure(cureId);

        // With no cure found, a blank cure stands in for the fields and for hasChanges.
        if (currentCure == null) {
            AppLog.logWarning(TAG + " loadCureParameter no cure ");
            currentCure = new CuresDataModel();
        } else {
            if (currentCure.notes.equals("null"))
                currentCure.notes = "";
            currentCure.notes = currentCure.notes.trim();

            dateValue = currentCure.dateStart.copy();
            AppLog.logInfo(TAG + " loadCureParameter " + currentCure.toString());

            medicineNameView.setValue(DatabaseManager.getInstance(context).getMedicineName(currentCure.idMedicine));
            refreshStartDate();
        }
    }

    /**
     * Copies currentCure into the widgets. The status field starts at the first name; for any
     * status other than INVALID it takes the name one position before the status's place in
     * ItemStatus.values(), so a status at position 2 shows statusNames[1].
     */
    private void fillCureFields() {
        refreshStartDate();
        dayNumberView.setValue(currentCure.dayNumber + "");
        numberDayTakingView.setValue(currentCure.numberDayTaking + "");
        showToggle.setChecked(currentCure.show);
        notesView.setValue(currentCure.notes);
        statusView.setValue(statusNames[0]);
        if (currentCure.status != ItemStatus.INVALID) {
            int v = 0;
            for (ItemStatus item : ItemStatus.values()) {
                if (item == currentCure.status) {
                    statusView.setValue(statusNames[v - 1]);
                }
                v += 1;
            }
        }

    }

    /**
     * Rebuilds medicineNames from the current son's medicines and appends the add-medicine label;
     * for medicines A and B the list becomes A, B, label. A null result leaves the earlier list
     * untouched.
     */
    private void loadMedicines() {
        List data;
        data = DatabaseManager.getInstance(context).getMedicinesForSon(currentSon.idSon);

        if (data == null) {
            AppLog.logWarning(TAG + " loadMedicineList no medicine ");
        } else {
            medicineNames.clear();
            for (MedicinesDataModel item : (List<MedicinesDataModel>) data)
                medicineNames.add(item.name);
            medicineNames.add(getString(R.string.activity_cure_manage_add_medicine));
        }
    }

    @Override
    public void deleteRecord() {
        // A new cure has no stored row, so there is nothing to delete.
        if (cureId != -1) {
            DatabaseManager.getInstance(context).deleteCure(cureId);
        }
    }

    /**
     * The local currentCure built from the form shadows the field; this.currentCure is the cure
     * the form was loaded from. An idMedicine of 0 means no medicine was chosen, so a toast is
     * shown and false returned. NEW inserts with a null id; otherwise the loaded id drives the
     * update. True means a write was sent.
     */
    @Override
    public boolean saveRecord() {
        boolean ret = false;
        CuresDataModel currentCure = (CuresDataModel) buildRecord();

        if (currentCure == null) {
        } else {
            if (currentCure.idMedicine == 0) {
                Toast.makeText(context, R.string.select_medicine, Toast.LENGTH_SHORT).show();
            } else {
                if (actionType == ActionType.NEW) {
                    currentCure.idCure = null;
                    DatabaseManager.getInstance(context).insertCure(currentCure);
                } else {
                    currentCure.idCure = this.currentCure.idCure;
                    DatabaseManager.getInstance(context).updateCure(currentCure);
                }
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Reads each field into a new CuresDataModel. An empty medicine name gives idMedicine 0, which
     * saveRecord rejects; otherwise the id is looked up by name. Counter text that does not parse
     * becomes 0 via parseLongOrZero. idCure is cureId here, and saveRecord sets the id it writes.
     */
    @Override
    public Object buildRecord() {
        CuresDataModel out = new CuresDataModel();
        long statusCode = 0;
        String medicineName = medicineNameView.getValue();
        if (medicineName.equals("")){
            out.idMedicine = 0L;
        } else {
            out.idMedicine = DatabaseManager.getInstance(context).getMedicineId(medicineName);
        }
        out.idSon = currentSon.idSon;
        out.idCure = this.cureId;
        String statusName = statusView.getValue();
        out.show = showToggle.isChecked();
        out.dateStart = dateValue.copy();
        out.dayNumber = Utility.parseLongOrZero(dayNumberView.getValue());
        out.numberDayTaking = Utility.parseLongOrZero(numberDayTakingView.getValue());
        out.notes = notesView.getValue();
        ItemStatus status = ItemStatus.INVALID;

        // Case-insensitive match of the shown status against statusNames; the matching index is
        // the code, so the second name gives fromCode(1). No match leaves INVALID.
        for (String val : statusNames) {
            if (val.toLowerCase().equals(statusName.toLowerCase())) {
                status = ItemStatus.fromCode(statusCode);
                break;
            }
            statusCode += 1;
        }
        out.status = status;
        return out;
    }

    /**
     * Any differing field means unsaved edits: show and status are compared with !=, the boxed and
     * object fields with equals.
     */
    @Override
    public boolean hasChanges(Object data) {
        CuresDataModel newCure = (CuresDataModel) data;

        return newCure.show != currentCure.show ||
                !newCure.idMedicine.equals(currentCure.idMedicine) ||
                newCure.status != currentCure.status ||
                !newCure.dayNumber.equals(currentCure.dayNumber) ||
                !newCure.numberDayTaking.equals(currentCure.numberDayTaking) ||
                !newCure.dateStart.equals(currentCure.dateStart) ||
                !newCure.notes.equals(currentCure.notes);
    }

    /**
     * Base-class hook run after dateValue changes.
     */
    @Override
    protected void onDateUpdated() {
        refreshStartDate();
    }

    /**
     * Opens a single-choice list of statusNames with the field's current name preselected through
     * Utility.indexOf; StatusPickerListener receives the choice.
     */
    final void showStatusDialog() {
        String selectedValue;
        int position;
        final AlertDialog.Builder b;

        selectedValue = statusView.getValue();
        AppLog.logVerbose(TAG + " ShowDialogStatus valueSelect " + selectedValue);
        b = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        b.setTitle(getString(R.string.activity_cure_manage_status_title));
        position = Utility.indexOf(statusNames, selectedValue);
        b.setSingleChoiceItems(statusNames, position, new StatusPickerListener(this));
        AlertDialog dialog = b.create();
        dialog.show();
    }

    /**
     * Lists medicineNames with the entry equal to the field's value preselected;
     * MedicinePickerListener receives the choice.
     */
    final void showMedicineDialog() {
        String selectedValue;
        int position;
        final AlertDialog.Builder b;

        selectedValue = medicineNameView.getValue();
        AppLog.logVerbose(TAG + " ShowDialogContoSrc valueSelect " + selectedValue);
        b = new AlertDialog.Builder(context);
        b.setTitle(getString(R.string.activity_cure_manage_medicine_title));
        if (medicineNames == null) {
            loadMedicines();
            if (medicineNames == null) {
                AppLog.logWarning(TAG + " ShowDialogMedicine no medicine ");
                return;
            }
        }
        // With no match the position stays -1, which AlertDialog shows with no item checked.
        position = -1;
        for (int v = 0; v < medicineNames.size(); v += 1) {
            if (medicineNames.get(v).equals(selectedValue)) {
                position = v;
                break;
            }
        }
        b.setSingleChoiceItems(medicineNames.toArray(new String[0]), position,
                new MedicinePickerListener(this));
        AlertDialog dialog = b.create();
        dialog.show();
    }

}
