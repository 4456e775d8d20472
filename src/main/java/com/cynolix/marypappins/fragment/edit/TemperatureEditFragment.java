/*
 * Edits one temperature reading for the selected child. onAttach decides between creating and
 * modifying and takes the row id only for MOD. onResume loads the child, finishes the activity if
 * none is selected, and on the first resume fills the form from the database or from the current
 * moment. The loaded or initial model in temperatureData is the baseline: buildRecord reads the
 * form into a fresh model, hasChanges compares that with the baseline, and saveRecord inserts or
 * updates it. Date and time go through the inherited pickers, which call back onDateUpdated and
 * onTimeUpdated to redraw the fields.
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
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class TemperatureEditFragment extends EditFragment
{
    private static String TAG = "TemperatureEditFragment";
    /**
     * Static, so all instances share it; refreshed on each onResume and read by buildRecord for
     * the child id.
     */
    private static SonsDataModel currentSon;
    private CustomTitledEditTextView valueField;
    private CustomTitledEditTextView dateField;
    private CustomTitledEditTextView timeField;
    private TextView titleView;
    /**
     * Baseline that hasChanges compares the form against; static like currentSon.
     */
    private static TemperaturesDataModel temperatureData;
    /**
     * Row to modify, or -1 for a new reading; deleteRecord does nothing at -1.
     */
    private long selectedId;
    // Set by the first load, so a later resume keeps the user's unsaved edits.
    private boolean formLoaded;
    /**
     * Unit label from preferences, shown in brackets after the value title.
     */
    private String temperatureUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout contentFrame) {
        // The frame may still hold an earlier form when reinitializeUi rebuilds, so it is emptied
        // first.
        contentFrame.removeAllViewsInLayout();

        // attachToRoot is false because the caller adds the returned view to the frame.
        View fragmentLayout = inflater.inflate(R.layout.fragment_edit_temperature, contentFrame,false);

        valueField = (CustomTitledEditTextView) fragmentLayout.findViewById(R.id.temperatureValue);
        dateField = (CustomTitledEditTextView) fragmentLayout.findViewById(R.id.fieldDate);
        timeField = (CustomTitledEditTextView) fragmentLayout.findViewById(R.id.fieldTime);
        titleView = (TextView) fragmentLayout.findViewById(R.id.fieldTitle);

        // The date and time fields open the inherited pickers; the value field is typed directly.
        dateField.setClickListener(new TemperatureDateClickListener(this));
        timeField.setClickListener(new TemperatureTimeClickListener(this));

        return fragmentLayout;
    }

    @Override
    protected void onDateUpdated()
    {
        // Redraws the date field from dateValue after a picker or a load sets it.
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
        // An unset preference gives an empty unit, so the value title ends in "[]".
        temperatureUnit = preferences.getString("temperature_unit","");

        if(context instanceof Activity) {
            Bundle arg = (((Activity) context).getIntent()).getExtras();

            if(arg != null) {
                actionType = ActionType.valueOf(arg.getString("ActionType"));

                // Only MOD takes the id_selected extra; NEW uses -1 so no stored row is touched.
                if(actionType == ActionType.MOD)
                    selectedId = arg.getLong("id_selected");
                else
                    selectedId = -1;

                // A blank baseline until onResume loads or initialises the real one.
                temperatureData = new TemperaturesDataModel();
                AppLog.logInfo(TAG + " onCreate actionType "+ actionType + " id_cure "+ selectedId);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);
        // Fetched on every resume, so a change of selected child made elsewhere shows up on
        // return.
        currentSon = databaseManager.getSelectedSon();
        AppLog.logInfo(TAG + " onResume "+currentSon.toString());

        // An idSon of -1 means no child is selected, so the screen closes without filling the
        // form.
        if(currentSon.idSon == -1) {
            getActivity().finish();
        }else {
            titleView.setText(getString(R.string.field_temperature_for) + currentSon.name);
            // e.g. with unit "C" the title is the field_temperature string followed by " [C]".
            valueField.setTitle(getString(R.string.field_temperature) + " ["+temperatureUnit+"]");

            // Only the first resume fills the fields, from the database or set to the current
            // moment.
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
        // The baseline timestamp starts at now, alongside the date and time set just below.
        temperatureData = new TemperaturesDataModel();
        temperatureData.timestamp = Utility.currentTimestamp();

        dateValue.setToToday();
        timeValue.setToNow();

        showRecord();
    }

    private void showRecord()
    {
        AppLog.logInfo(TAG + " loadData "+temperatureData.toString());

        // String concatenation turns the Double into text, e.g. 37.5 becomes "37.5".
        valueField.setValue(""+temperatureData.temperature);
        // Pushes dateValue and timeValue into their fields through the same hooks the pickers use.
        onDateUpdated();
        onTimeUpdated();
    }

    private void loadExistingRecord()
    {
        DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);
        // Looked up by the id taken from the intent in onAttach.
        temperatureData = databaseManager.getTemperature(selectedId);

        // If no row matches selectedId, a blank temperature stands in and the fields keep their
        // current contents.
        if(temperatureData == null) {
            temperatureData = new TemperaturesDataModel();
            return;
        }

        // stored timestamps are in seconds
        dateValue.setFromMillis(temperatureData.timestamp*1000L);
        // Both values come from the same instant, e.g. a stored 90 seconds is passed as 90000 ms.
        timeValue.setFromMillis(temperatureData.timestamp*1000L);

        showRecord();
    }

    @Override
    public void deleteRecord()
    {
        // -1 marks a new reading with no stored row, so nothing is deleted.
        if(selectedId != -1) {
            DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);
            databaseManager.deleteTemperature(selectedId);
        }
    }

    @Override
    public boolean saveRecord()
    {
        // Built from the current form, not from the loaded baseline.
        TemperaturesDataModel stored = (TemperaturesDataModel) buildRecord();
        if(stored ==null)
        {
            return false;
        }
        DatabaseDataSource databaseManager = DatabaseManager.getInstance(context);

        if(actionType == ActionType.NEW) {
            // A null id lets the insert create a new row.
            stored.idTemperature = null;
            databaseManager.insertTemperature(stored);
        }else {
            // The id from the intent picks which stored row the update overwrites.
            stored.idTemperature = selectedId;
            databaseManager.updateTemperature(stored);
        }

        // True once the insert or update call has returned.
        return true;
    }

    @Override
    public Object buildRecord()
    {
        // This local variable shadows the static baseline, so building leaves temperatureData
        // untouched.
        TemperaturesDataModel temperatureData = new TemperaturesDataModel();

        // Needs onResume to have set currentSon first.
        temperatureData.idSon = currentSon.idSon;
        // Utility.parseDouble decides what an empty or malformed entry stores.
        temperatureData.temperature = Utility.parseDouble(valueField.getValue());
        // Merges copies of the picker date and time into one timestamp.
        temperatureData.timestamp = Utility.timestampOf(dateValue.copy(), timeValue.copy());

        return temperatureData;
    }

    @Override
    public boolean hasChanges(Object stored)
    {
        TemperaturesDataModel temperature = (TemperaturesDataModel) stored;

        // Compared as primitives, so the values decide rather than Double identity; e.g. 37.0 and
        // 37 match.
        if (temperatureData.temperature.doubleValue() != temperature.temperature.doubleValue())
            return true;

        // Baseline seconds become milliseconds and are checked against the picked day, then the
        // picked time.
        if (!dateValue.isSameDay(temperatureData.timestamp * 1000L))
            return true;

        if (!timeValue.isSameTime(temperatureData.timestamp * 1000L))
            return true;

        // Equal value, day and time count as unchanged.
        return false;
    }
}
