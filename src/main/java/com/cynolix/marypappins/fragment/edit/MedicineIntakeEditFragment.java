/*
 * Form for creating or editing one medicine intake belonging to a cure. onAttach reads the intake
 * id for MOD, or the owning cure id for NEW. onResume loads the form once. It then, on every
 * resume, looks up the cure, taken from the loaded intake in MOD or from cureId in NEW, and that
 * cure's medicine, to build the title. buildRecord puts the son, cure, date, time and a combined
 * timestamp into a new record, which saveRecord inserts or updates.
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
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class MedicineIntakeEditFragment extends EditFragment {

  private final static String TAG = "MedicineIntakeEditFragment";
  private static SonsDataModel currentSon;
  /**
   * Static and shared across instances; in MOD it supplies idCure to onResume and buildRecord, and
   * it is the baseline for hasChanges.
   */
  private static MedicineTakingsDataModel intake;

  private long intakeId;
  // Set by the first load, so a later resume keeps the user's unsaved edits.
  private boolean formLoaded;

  /**
   * Set only in NEW; in MOD it stays 0 and the cure id comes from intake.idCure.
   */
  private long cureId;
  private CuresDataModel cure;
  private MedicinesDataModel medicine;
  private TextView screenTitle;

  private CustomTitledEditTextView dateField;
  private CustomTitledEditTextView timeField;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  protected View createContentView(LayoutInflater inflater, FrameLayout container) {
    container.removeAllViewsInLayout();

    View view = inflater
        .inflate(R.layout.fragment_edit_medicine_intake, container, false);

    dateField = (CustomTitledEditTextView) view.findViewById(R.id.fieldDate);
    timeField = (CustomTitledEditTextView) view.findViewById(R.id.fieldTime);

    screenTitle = (TextView) view.findViewById(R.id.fieldTitle);

    dateField.setClickListener(new IntakeDateClickListener(this));

    timeField.setClickListener(new IntakeTimeClickListener(this));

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
    if (context instanceof Activity) {
      final Activity parentActivity = (Activity) context;
      final Intent intent = parentActivity.getIntent();
      final Bundle args = intent.getExtras();
      if (args != null) {
        actionType = ActionType.valueOf(args.getString("ActionType"));
        if (actionType == ActionType.MOD) {
          intakeId = args.getLong("id_selected");
        } else {
          intakeId = -1;
          cureId = args.getLong("id_cure");
        }
        // Placeholder, so that onResume can read intake.idCure even when loadIntakeFromDb does not
        // find a stored row.
        intake = new MedicineTakingsDataModel();
        AppLog.logInfo(
            TAG + " onCreate actionType " + actionType + " id_cure " + intakeId);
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

      if (!formLoaded) {
        formLoaded = true;
        if (actionType == ActionType.MOD) {
          loadIntakeFromDb();
        } else {
          initNewIntake();
        }
      }

      // This runs after the form load because in MOD intake.idCure is only filled by
      // loadIntakeFromDb; it runs on every resume, not just the first.
      cure = DatabaseManager.getInstance(getActivity())
          .getCure(actionType == ActionType.MOD ? intake.idCure : cureId);

      // With no cure, only a warning is logged, and the title keeps its layout text.
      if (cure == null) { // Error
        AppLog.logWarning(TAG + " loadCureParameter no cure ");
      } else {
        medicine = DatabaseManager.getInstance(getActivity())
            .getMedicine(cure.idMedicine);

        // The format string gets the medicine name first and the son name second, in the app
        // locale.
        screenTitle.setText(
            String.format(AppLocale.getLocale(),
                getActivity().getString(R.string.medicine_intake_for), medicine.name,
                currentSon.name));
      }

    }
  }

  private void initNewIntake() {

    intake = new MedicineTakingsDataModel();

    // For NEW, the intake starts at today's date and the current time.
    dateValue.setToToday();
    timeValue.setToNow();

    loadFormData();
  }

  private void loadFormData() {
    AppLog.logInfo(TAG + " loadData " + intake.toString());

    onDateUpdated();
    onTimeUpdated();

  }

  private void loadIntakeFromDb() {
    intake = DatabaseManager.getInstance(context).getMedicineTaking(intakeId);

    // If the id is not found, a warning is logged, a blank taking stands in and the form is not
    // filled.
    if (intake == null) { // Error
      AppLog.logWarning(TAG + " loadData no data ");
      intake = new MedicineTakingsDataModel();
    } else {
      // Both values are set before loadFormData, which fills the fields from them.
      dateValue = intake.dateTaking.copy();
      timeValue = intake.timeTaking.copy();

      loadFormData();
    }
  }

  @Override
  public void deleteRecord() {
    // An intakeId of -1 means the intake was never stored, so there is nothing to delete.
    if (intakeId != -1) {
      DatabaseManager.getInstance(context).deleteMedicineTaking(intakeId);
    }
  }

  @Override
  public boolean saveRecord() {
    MedicineTakingsDataModel newIntake = (MedicineTakingsDataModel) buildRecord();

    if (newIntake == null) {
      return false;
    }

    if (actionType == ActionType.NEW) {
      // In NEW the id stays at the -1 that buildRecord copied from intakeId.
      DatabaseManager.getInstance(context).insertMedicineTaking(newIntake);
    } else { // MOD
      newIntake.idMedicineTaking = intakeId;
      DatabaseManager.getInstance(context).updateMedicineTaking(newIntake);
    }
    return true;
  }

  @Override
  public Object buildRecord() {
    MedicineTakingsDataModel takingsDataModel = new MedicineTakingsDataModel();

    takingsDataModel.idSon = currentSon.idSon;
    // -1 in NEW, or the stored id in MOD.
    takingsDataModel.idMedicineTaking = intakeId;
    if (actionType == ActionType.MOD) {
      takingsDataModel.idCure = intake.idCure;
    } else {
      takingsDataModel.idCure = cureId;
    }
    // The record holds the fragment's own dateValue and timeValue objects, whereas the height form
    // passes copies.
    takingsDataModel.dateTaking = dateValue;
    takingsDataModel.timeTaking = timeValue;

    // Combines the date and time into the single timestamp that hasChanges multiplies by 1000 and
    // compares.
    takingsDataModel.timestamp = Utility.timestampOf(dateValue, timeValue);
    return takingsDataModel;
  }

  @Override
  public boolean hasChanges(Object newRecord) {
    MedicineTakingsDataModel record = (MedicineTakingsDataModel) newRecord;

    // Compares the picked date and time with the loaded intake's timestamp in milliseconds; the
    // record argument's own fields are not read.
    return (! dateValue.isSameDay(intake.timestamp * 1000) ) ||
        (! timeValue.isSameTime(intake.timestamp * 1000) );
  }


}
