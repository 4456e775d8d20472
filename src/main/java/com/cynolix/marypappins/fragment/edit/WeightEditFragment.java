/*
 * Edits one weight entry for the selected child in the same way as the temperature screen.
 * onAttach chooses NEW or MOD and the row id, onResume checks the selected child and fills the
 * form once, and the inherited pickers update dateValue and timeValue through the onDateUpdated
 * and onTimeUpdated hooks. weightData holds the loaded or initial entry as the baseline:
 * buildRecord turns the form into a fresh model, hasChanges compares it with that baseline field
 * by field, and saveRecord inserts a new row or updates the selected one.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseDataSource;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class WeightEditFragment extends EditFragment
{
    private static String TAG = "WeightEditFragment";
    /**
     * Static and shared by every instance; set on each resume and read by buildRecord.
     */
    private static SonsDataModel currentSon;
    private CustomTitledEditTextView valueField;
    private CustomTitledEditTextView dateField;
    private CustomTitledEditTextView timeField;
    private TextView titleView;
    /**
     * Baseline for hasChanges; static like currentSon.
     */
    private static WeightsDataModel weightData;
    /**
     * Row id under MOD, -1 otherwise; deleteRecord skips -1.
     */
    private long selectedId;
    // Set by the first load, so a later resume keeps the user's unsaved edits.
    private boolean formLoaded;
    /**
     * Unit read from preferences in onAttach and shown in the value title.
     */
    private String weightUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout contentFrame) {
        // Clears any earlier form before a rebuild through reinitializeUi.
        contentFrame.removeAllViewsInLayout();

        // Not attached here; the caller adds the result to contentFrame.
        View fragmentLayout = inflater.inflate(R.layout.fragment_edit_weight, contentFrame,false);

        valueField = (CustomTitledEditTextView) fragmentLayout.findViewById(R.id.weightValue);
        dateField = (CustomTitledEditTextView) fragmentLayout.findViewById(R.id.fieldDate);
        timeField = (CustomTitledEditTextView) fragmentLayout.findViewById(R.id.fieldTime);
        titleView = (TextView) fragmentLayout.findViewById(R.id.fieldTitle);

        // Clicks on the date and time fields go to the inherited pickers through small listener
        // classes.
        dateField.setClickListener(new WeightDateClickListener(this));
        timeField.setClickListener(new WeightTimeClickListener(this));

        return fragmentLayout;
    }

    @Override
    protected void onDateUpdated()
    {
        // Runs after a pick or a load to show dateValue.
        dateField.setValue(dateValue.format(context));
    }

    @Override
    public void onTimeUpdated()
    {
        timeField.setValue(timeValue.format());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.logInfo(TAG + " onAttach ");
        // Empty when the weight_unit preference is unset.
        weightUnit = preferences.getString("weight_unit","");

        if(context instanceof Activity) {
            Bundle arg = (((Activity) context).getIntent()).getExtras();

            if(arg != null) {
                actionType = ActionType.valueOf(arg.getString("ActionType"));

                // Only a modification reads id_selected; a new entry gets -1.
                if(actionType == ActionType.MOD)
                    selectedId = arg.getLong("id_selected");
                else
                    selectedId = -1;

                // Placeholder baseline until the first onResume.
                weightData = new WeightsDataModel();
                AppLog.logInfo(TAG + " onCreate actionType "+ actionType + " id_cure "+ selectedId);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);
        // Reloaded on each resume, so the title follows the currently selected child.
        currentSon = databaseManager.getSelectedSon();
        AppLog.logInfo(TAG + " onResume "+currentSon.toString());

        // -1 means no child is selected; the activity is finished and the form is left empty.
        if(currentSon.idSon == -1) {
            getActivity().finish();
        }else {
            titleView.setText("Feed for " + currentSon.name);

            // The title that stays: the field_weight_for string, a space, then the child's name.
            titleView.setText(getString(R.string.field_weight_for) + " " + currentSon.name);

            // e.g. with unit "kg" the value title ends in " [kg]".
            valueField.setTitle(getString(R.string.field_weight) + " ["+weightUnit+"]");

            // Only the first resume fills the fields, from the database or set to now.
            if (!formLoaded) {
                formLoaded = true;
                if (actionType == ActionType.MOD) {
                    loadExistingRecord();
                }else{
                    initNewRecord();
                }
            }
        }
    }

    private void initNewRecord()
    {
        weightData = new WeightsDataModel();
        // The baseline starts at the current timestamp.
        weightData.timestamp = Utility.currentTimestamp();

        // stored timestamps are in seconds
        dateValue.setFromMillis(weightData.timestamp * 1000L);
        // Date and time come from the baseline timestamp itself, so a fresh form compares equal in
        // hasChanges.
        timeValue.setFromMillis(weightData.timestamp * 1000L);

        showRecord();
    }

    private void showRecord()
    {
        AppLog.logInfo(TAG + " loadData "+weightData.toString());

        // Shows the weight as text, e.g. 3.2 becomes "3.2".
        valueField.setValue(""+weightData.weight);
        // Reuses the picker hooks to fill the date and time fields.
        onDateUpdated();
        onTimeUpdated();
    }

    private void loadExistingRecord()
    {
        DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);
        // Looked up by the id taken from the intent extras.
        weightData = databaseManager.getWeight(selectedId);

        // If no row matches selectedId, a warning is logged, a blank weight stands in and the
        // fields keep their current contents.
        if(weightData == null) {
            AppLog.logWarning(TAG+" loadData no data ");
            weightData = new WeightsDataModel();
            return;
        }

        // Seconds times 1000 gives the milliseconds these setters take, e.g. 60 becomes 60000.
        dateValue.setFromMillis(weightData.timestamp*1000L);
        timeValue.setFromMillis(weightData.timestamp*1000L);

        showRecord();
    }

    @Override
    public void deleteRecord()
    {
        // A new entry has id -1 and nothing stored to delete.
        if(selectedId != -1) {
            DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);
            databaseManager.deleteWeight(selectedId);
        }
    }

    @Override
    public boolean saveRecord()
    {
        // Snapshot of what the form holds now.
        WeightsDataModel stored = (WeightsDataModel) buildRecord();
        if(stored ==null)
        {
            return false;
        }
        DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);

        if(actionType == ActionType.NEW) {
            // A null id so the insert assigns a new one.
            stored.idWeight = null;
            databaseManager.insertWeight(stored);
        }else {
            // Targets the row chosen when the screen was opened.
            stored.idWeight = selectedId;
            databaseManager.updateWeight(stored);
        }

        return true;
    }

    @Override
    public Object buildRecord()
    {
        // A fresh local model; the static baseline of the same name is not touched.
        WeightsDataModel weightData = new WeightsDataModel();

        weightData.idSon = currentSon.idSon;
        // Utility.parseDouble decides how empty or malformed text is stored.
        weightData.weight = Utility.parseDouble(valueField.getValue());
        // Merges copies of the picker date and time into a single timestamp.
        weightData.timestamp = Utility.timestampOf(dateValue.copy(), timeValue.copy());

        return weightData;
    }

    @Override
    public boolean hasChanges(Object stored)
    {
        WeightsDataModel weight = (WeightsDataModel)stored;

        // Compares primitive values, so e.g. 3.0 and 3 count as equal.
        if (weightData.weight.doubleValue() != weight.weight.doubleValue())
            return true;

        // The day and then the time are each checked against the baseline timestamp in
        // milliseconds.
        if (!dateValue.isSameDay(weightData.timestamp * 1000L))
            return true;

        if (!timeValue.isSameTime(weightData.timestamp * 1000L))
            return true;

        // Same weight, day and time means there is nothing to save.
        return false;
    }
}
