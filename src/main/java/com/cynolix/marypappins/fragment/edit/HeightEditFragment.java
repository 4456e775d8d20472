/*
 * Form for creating or editing one height measurement of the selected son. Its lifecycle matches
 * the feed form: onAttach reads the action type and id, onResume checks the son and loads the form
 * once, and the listener classes open the pickers. Date and time come from a single stored
 * timestamp, multiplied by 1000 before being set into the inherited dateValue and timeValue.
 * buildRecord joins them back with Utility.timestampOf. The height unit, read from preferences in
 * onAttach, is shown in brackets in the value field's title.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class HeightEditFragment extends EditFragment {

  private static String TAG = "HeightEditFragment";
  private static SonsDataModel currentSon;
  /**
   * Static and shared across instances; it is the baseline that hasChanges compares the form
   * against.
   */
  private static HeightsDataModel height;

  private TextView screenTitle;

  /**
   * Holds -1 for NEW or the stored row id for MOD.
   */
  private long selectedId;
  // Set by the first load, so a later resume keeps the user's unsaved edits.
  private boolean formLoaded;

  private CustomTitledEditTextView valueField;
  private CustomTitledEditTextView dateField;
  private CustomTitledEditTextView timeField;

  private String unit;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, FrameLayout container) {
    container.removeAllViewsInLayout();

    View view = inflater.inflate(R.layout.fragment_edit_height, container, false);

    valueField = (CustomTitledEditTextView) view.findViewById(R.id.heightValue);
    dateField = (CustomTitledEditTextView) view.findViewById(R.id.fieldDate);
    timeField = (CustomTitledEditTextView) view.findViewById(R.id.fieldTime);

    screenTitle = (TextView) view.findViewById(R.id.fieldTitle);

    dateField.setClickListener(new HeightDateClickListener(this));
    timeField.setClickListener(new HeightTimeClickListener(this));

    return view;

  }

  @Override
  protected void onDateUpdated() {
    dateField.setValue(dateValue.format(context));
  }

  @Override
  public void onTimeUpdated() {
    timeField.setValue(timeValue.format());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    AppLog.logInfo(TAG + " onAttach ");

    // preferences is inherited from the base fragment; if no unit is set this gives "", and the
    // title then ends in empty brackets.
    unit = preferences.getString("height_unit", "" );

    if (context instanceof Activity) {
      final Activity parentActivity = (Activity) context;
      final Intent intent = parentActivity.getIntent();
      final Bundle args = intent.getExtras();
      if (args != null) {
        actionType = ActionType.valueOf(args.getString("ActionType"));
        if (actionType == ActionType.MOD) {
          selectedId = args.getLong("id_selected");
        } else {
          selectedId = -1;
        }
        // Placeholder only; onResume replaces it on the first load.
        height = new HeightsDataModel();
        AppLog.logInfo(
            TAG + " onCreate actionType " + actionType + " id_cure " + selectedId);

      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    currentSon = DatabaseManager.getInstance(context).getSelectedSon();

    AppLog.logInfo(TAG + " onResume " + currentSon.toString());

    if (currentSon.idSon == -1) { // Error
      getActivity().finish();
    } else {
      screenTitle.setText("Feed for " + currentSon.name);
      // This second call overwrites the text set on the line above, so only the localized title
      // with a space before the name is shown.
      screenTitle.setText(getString(R.string.field_height_for) + " " + currentSon.name);
      // The unit is read in onAttach, which runs before this; with the unit "cm" the title becomes
      // the height label followed by " [cm]".
      valueField.setTitle(getString(R.string.field_height) + " ["+unit+"]");

      if (!formLoaded) {
        formLoaded = true;
        if (actionType == ActionType.MOD) {
          loadHeightFromDb();
        } else {
          initNewHeight();
        }
      }

    }
  }

  private void initNewHeight() {
    height = new HeightsDataModel();
    height.timestamp = Utility
        .currentTimestamp();

    // The timestamp is treated as seconds, so it is multiplied by 1000 for the millisecond
    // setters: 1000000000 becomes 1000000000000.
    dateValue.setFromMillis(height.timestamp * 1000);
    timeValue.setFromMillis(height.timestamp * 1000);

    loadFormData();
  }

  private void loadFormData() {
    AppLog.logInfo(TAG + " loadData " + height.toString());

    // Concatenating with "" renders a null height as the text "null".
    valueField.setValue("" + height.height);

    onDateUpdated();
    onTimeUpdated();

  }

  private void loadHeightFromDb() {
    // If the id is not found, a warning is logged, a blank height stands in and the form is not
    // filled.
    height = DatabaseManager.getInstance(context).getHeight(selectedId);

    if (height == null) { // Error
      AppLog.logWarning(TAG + " loadData no data ");
      height = new HeightsDataModel();
    } else {
      // Both values must be set before loadFormData, because the date and time fields are filled
      // from them.
      dateValue.setFromMillis(height.timestamp * 1000);
      timeValue.setFromMillis(height.timestamp * 1000);
      loadFormData();
    }
  }

  @Override
  public void deleteRecord() {
    // A selectedId of -1 means the record was never stored, so there is nothing to delete.
    if (selectedId != -1) {
      DatabaseManager.getInstance(context).deleteHeight(selectedId);
    }
  }

  @Override
  public boolean saveRecord() {
    HeightsDataModel newHeight = (HeightsDataModel) buildRecord();

    if (newHeight == null) {
      return false;
    }

    if (actionType == ActionType.NEW) {
      // NEW clears the id for the insert, while MOD uses selectedId so the update targets the
      // loaded row.
      newHeight.idHeight = null;
      DatabaseManager.getInstance(context).insertHeight(newHeight);
    } else { // MOD
      newHeight.idHeight = selectedId;
      DatabaseManager.getInstance(context).updateHeight(newHeight);
    }
    return true;
  }

  @Override
  public Object buildRecord() {
    HeightsDataModel height = new HeightsDataModel();
    height.idSon = currentSon.idSon;

    height.height = Utility.parseDouble( valueField.getValue() );
    // Combines the picked date and time into the same timestamp field that loadHeightFromDb reads
    // and multiplies by 1000.
    height.timestamp = Utility.timestampOf(dateValue.copy(), timeValue.copy());

    return height;
  }

  @Override
  public boolean hasChanges(Object newRecord) {
    HeightsDataModel record = (HeightsDataModel) newRecord;

    // The date and time are compared with the loaded timestamp converted to milliseconds, not with
    // record.timestamp. For example, changing only the time from 10:00 to 10:05 makes isSameTime
    // false, so this returns true.
    return (height.height.doubleValue() != record.height.doubleValue()) ||
        (!dateValue.isSameDay(height.timestamp * 1000) ) ||
        (!timeValue.isSameTime(height.timestamp * 1000) );
  }


}
