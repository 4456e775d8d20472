/*
 * Creates or edits a son record, including its show flag and activity switches. onAttach reads the
 * action type from the intent, and the first onResume fills the form from the stored son for a
 * modification or with defaults for a new son. The date picker listener and onDateUpdated keep
 * dateValue and the birth date field in step. buildRecord validates the name and turns the form
 * into a SonsDataModel; saveRecord inserts it with a first weight and height row, or updates it,
 * then deletes feeds or intakes for switched-off activities and stores the settings.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.enums.Gender;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class SonEditFragment extends EditFragment {

    private static String TAG = "SonEditFragment";

    /**
     * Id returned by insertSon for a new son and used to link its first weight and height rows;
     * reset to -1 on each attach.
     */
    private long newSonId;
    // Set by the first load, so a later resume keeps the user's unsaved edits.
    private boolean formLoaded;
    /**
     * Set only for a modification; for a new son it stays null, so sameSon reports a difference
     * for any built record.
     */
    private SonsDataModel currentSon;
    private CustomTitledEditTextView nameView;
    private CustomTitledEditTextView birthDateView;
    private CustomTitledEditTextView weightView;
    private CustomTitledEditTextView heightView;
    private SwitchCompat showSwitch;
    private SwitchCompat feedSwitch;
    private SwitchCompat weightSwitch;
    private SwitchCompat diaperSwitch;
    private SwitchCompat medicineSwitch;
    private SwitchCompat temperatureSwitch;
    private SwitchCompat heightSwitch;

    private RadioButton maleButton;
    private RadioButton femaleButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout contentLayout) {
        View rootView;
        AppLog.logInfo(TAG + " initializeUi start");
        contentLayout.removeAllViewsInLayout();
        rootView = inflater.inflate(R.layout.fragment_edit_son, contentLayout, false);
        weightView = (CustomTitledEditTextView) rootView.findViewById(R.id.sonBirthWeight);
        heightView = (CustomTitledEditTextView) rootView.findViewById(R.id.sonBirthHeight);
        birthDateView = (CustomTitledEditTextView) rootView.findViewById(R.id.sonBirth);
        nameView = (CustomTitledEditTextView) rootView.findViewById(R.id.sonName);
        maleButton = (RadioButton) rootView.findViewById(R.id.sonSexMaleRB);
        femaleButton = (RadioButton) rootView.findViewById(R.id.sonSexFemaleRB);
        showSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_show);
        feedSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_feed);
        weightSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_weight);
        diaperSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_diaper);
        medicineSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_medicine);
        temperatureSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_temperature);
        heightSwitch = (SwitchCompat) rootView.findViewById(R.id.activity_manage_son_height);


        // The birth date field opens the date picker through SonEditClickListener.
        birthDateView.setClickListener(new SonEditClickListener(this));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        AppLog.logInfo(TAG + " onAttach ");
        newSonId = -1;

        if (context instanceof Activity) {
            Bundle extras = ((Activity) context).getIntent().getExtras();
            if (extras != null) {
                // Enum valueOf throws if the ActionType extra is missing or is not a constant
                // name.
                actionType = ActionType.valueOf(extras.getString("ActionType"));
                AppLog.logInfo(TAG + " onAttach typeAction " + actionType);

            }
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.logInfo(TAG + " onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo(TAG + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppLog.logInfo(TAG + " onPause");
        // Closes the DatabaseManager on every pause, before the base class pauses.
        DatabaseManager.getInstance(context).close();
        super.onPause();
    }


    @Override
    public void onResume() {
        AppLog.logInfo(TAG + " onResume actionType " + actionType);
        super.onResume();

        // Only the first resume fills the form.
        if (!formLoaded) {
            formLoaded = true;
            if (actionType == ActionType.MOD) {
                // Loads the son by the sonId that the base class holds.
                currentSon = DatabaseManager.getInstance(context).getSon(sonId);
                fillFields();
            } else {
                resetForm();
            }
        }
    }

    /**
     * Copies currentSon into the form for a modification. Weight and height are hidden because
     * saveRecord writes them only for a new son. dateValue becomes the birth date, and
     * onDateUpdated shows it.
     */
    public void fillFields() {
        nameView.setValue(currentSon.name);
        // A gender other than M or F leaves both buttons unchecked, and buildRecord then reads
        // Gender.M.
        setSwitch(maleButton, currentSon.gender == Gender.M);
        setSwitch(femaleButton, currentSon.gender == Gender.F);

        dateValue = currentSon.birthDate.copy();
        weightView.setVisibility(View.GONE);
        heightView.setVisibility(View.GONE);
        setSwitch(showSwitch, currentSon.show);
        setSwitch(feedSwitch, currentSon.feedActivity);
        setSwitch(diaperSwitch, currentSon.diaperActivity);
        setSwitch(weightSwitch, currentSon.weightActivity);
        setSwitch(temperatureSwitch, currentSon.termometerActivity);
        setSwitch(heightSwitch, currentSon.heightActivity);
        setSwitch(medicineSwitch, currentSon.medicineActivity);
        onDateUpdated();
    }

    private void setSwitch(CompoundButton s, boolean value) {
        s.setChecked(value);
    }

    /**
     * Sets up a new son: forces actionType to NEW, sets dateValue to today, shows weight and
     * height at 0.0 and turns every switch on with male selected. A weight_unit preference such as
     * kg makes the title "<weight label> [kg]"; an empty preference leaves the bare label.
     */
    private void resetForm() {
        AppLog.logDebug(TAG + " reset ");
        actionType = ActionType.NEW;
        nameView.setValue("");
        dateValue.setToToday();
        birthDateView.setValue("");
        weightView.setVisibility(View.VISIBLE);
        if (preferences.getString("weight_unit", "").equals("")) {
            weightView.setTitle(getString(R.string.activity_manage_son_field_weight));
        } else {
            weightView.setTitle(getString(R.string.activity_manage_son_field_weight) + " [" + preferences.getString("weight_unit", "") + "]");
        }

        heightView.setVisibility(View.VISIBLE);
        if (preferences.getString("height_unit", "").equals("")) {
            heightView.setTitle(getString(R.string.activity_manage_son_field_height));
        } else {
            heightView.setTitle(getString(R.string.activity_manage_son_field_height) + " [" + preferences.getString("height_unit", "") + "]");
        }

        femaleButton.setChecked(false);
        maleButton.setChecked(true);
        weightView.setValue("0.0");
        heightView.setValue("0.0");
        showSwitch.setChecked(true);
        feedSwitch.setChecked(true);
        diaperSwitch.setChecked(true);
        weightSwitch.setChecked(true);
        temperatureSwitch.setChecked(true);
        heightSwitch.setChecked(true);
        medicineSwitch.setChecked(true);
        // Replaces the blank birth date set above with today's date from dateValue.
        onDateUpdated();
    }

    @Override
    public void deleteRecord() {
        // The son row is removed first, then the son's stored data; currentSon must have been
        // loaded, which happens only for a modification.
        DatabaseManager.getInstance(context).deleteSon(currentSon.idSon);
        DatabaseManager.getInstance(context).deleteSonData(currentSon.idSon);
    }

    /**
     * For NEW the son is inserted with a null id, and the returned id links a first weight and a
     * first height row, both timed from the birth date in dateValue plus a new TimeValue.
     * Otherwise the loaded son's id drives the update. Returns false only when buildRecord
     * rejected the form.
     */
    @Override
    public boolean saveRecord() {
        boolean ret = false;
        SonsDataModel newSon = (SonsDataModel) buildRecord();
        if (newSon == null) {
        } else {
            if (actionType == ActionType.NEW) {
                newSon.idSon = null;
                newSonId = DatabaseManager.getInstance(context).insertSon(newSon);
                WeightsDataModel weightsDataModel = new WeightsDataModel();
                weightsDataModel.idSon = newSonId;
                weightsDataModel.timestamp = Utility.timestampOf(dateValue, new com.cynolix.marypappins.db.types.TimeValue());
                weightsDataModel.weight = newSon.weight;
                weightsDataModel.idWeight = null;
                DatabaseManager.getInstance(context).insertWeight(weightsDataModel);
                HeightsDataModel heightsDataModel = new HeightsDataModel();
                heightsDataModel.idSon = newSonId;
                heightsDataModel.timestamp = Utility.timestampOf(dateValue, new com.cynolix.marypappins.db.types.TimeValue());
                heightsDataModel.height = newSon.height;
                heightsDataModel.idHeight = null;
                DatabaseManager.getInstance(context).insertHeight(heightsDataModel);
            } else {
                newSon.idSon = this.currentSon.idSon;
                DatabaseManager.getInstance(context).updateSon(newSon);
            }

            // Turning an activity off deletes its stored data here only for feeds and medicine
            // intakes; the other switches delete nothing.
            if (!newSon.feedActivity)
                DatabaseManager.getInstance(context).deleteFeeds(newSon.idSon);

            if (!newSon.medicineActivity)
                DatabaseManager.getInstance(context).deleteIntakes(newSon.idSon);

            // Runs after both insert and update, so the switches are stored either way.
            DatabaseManager.getInstance(context).updateSonSettings(newSon);

            ret = true;
        }

        return ret;
    }

    /**
     * A null record, which buildRecord returns for a rejected name, counts as no change.
     */
    @Override
    public boolean hasChanges(Object datarecord) {
        boolean ret = false;

        if (datarecord == null) {
        } else {
            ret = !sameSon((SonsDataModel) datarecord, currentSon);
        }
        return ret;
    }

    /**
     * Compares name, gender, birth date, show and the six activity flags in that order and stops
     * at the first difference; two nulls count as the same, exactly one null as different, and
     * weight and height are not compared.
     */
    private boolean sameSon(SonsDataModel newSon, SonsDataModel currentSon) {
        boolean ret = true;

        if (newSon == null && currentSon == null) {
        } else if (newSon == null || currentSon == null) {
            ret = false;
        } else if (newSon == currentSon) {
            ret = true;
        } else if (!newSon.name.equals(currentSon.name)) {
            ret = false;
        } else if (!newSon.gender.equals(currentSon.gender)) {
            ret = false;
        } else if (!newSon.birthDate.equals(currentSon.birthDate)) {
            ret = false;
        } else if (!newSon.show.equals(currentSon.show)) {
            ret = false;
        } else if (!newSon.termometerActivity.equals(currentSon.termometerActivity)) {
            ret = false;
        } else if (!newSon.feedActivity.equals(currentSon.feedActivity)) {
            ret = false;
        } else if (!newSon.medicineActivity.equals(currentSon.medicineActivity)) {
            ret = false;
        } else if (!newSon.diaperActivity.equals(currentSon.diaperActivity)) {
            ret = false;
        } else if (!newSon.weightActivity.equals(currentSon.weightActivity)) {
            ret = false;
        } else if (!newSon.heightActivity.equals(currentSon.heightActivity)) {
            ret = false;
        }

        return ret;
    }

    /**
     * Returns null after a toast when the name is empty, or for a new son whose name sonNameExists
     * finds; that check uses the name as typed. Otherwise the name is upper-cased with the app
     * locale, so "abc" is saved as "ABC". Empty weight or height text becomes 0.0, other text goes
     * through Utility.parseDouble, and only a checked female button gives Gender.F.
     */
    @Override
    public Object buildRecord() {
        SonsDataModel out = null;
        SonsDataModel newSon;
        String weightStr;
        String heightStr;

        newSon = new SonsDataModel();
        newSon.name = nameView.getValue();

        // buildRecord returns null on an empty name, and for a new son also when the name already
        // exists.
        if (newSon.name.length() == 0) {
            Toast.makeText(context, getString(R.string.activity_son_edit_son_not_insert), Toast.LENGTH_LONG).show();
            nameView.requestFocus();
        } else if ((actionType == ActionType.NEW) &&
                DatabaseManager.getInstance(context).sonNameExists(newSon.name)) {
            Toast.makeText(context, getString(R.string.activity_son_edit_son_exists), Toast.LENGTH_LONG).show();
        } else {
            newSon.name = newSon.name.toUpperCase(AppLocale.getLocale());
            newSon.birthDate = dateValue.copy();

            weightStr = weightView.getValue();
            if (weightStr.equals("")) {
                newSon.weight = 0.0;
            } else {
                newSon.weight = Utility.parseDouble(weightStr);
            }

            heightStr = heightView.getValue();
            if (heightStr.equals("")) {
                newSon.height = 0.0;
            } else {
                newSon.height = Utility.parseDouble(heightStr);
            }

            newSon.show = showSwitch.isChecked();
            newSon.feedActivity = feedSwitch.isChecked();
            newSon.diaperActivity = diaperSwitch.isChecked();
            newSon.weightActivity = weightSwitch.isChecked();
            newSon.termometerActivity = temperatureSwitch.isChecked();
            newSon.heightActivity = heightSwitch.isChecked();
            newSon.medicineActivity = medicineSwitch.isChecked();

            if (femaleButton.isChecked())
                newSon.gender = Gender.F;
            else
                newSon.gender = Gender.M;
            out = newSon;
        }

        return out;
    }

    /**
     * Base-class hook after dateValue changes; shows the formatted birth date.
     */
    @Override
    protected void onDateUpdated() {
        birthDateView.setValue(dateValue.format(context));
    }
}
