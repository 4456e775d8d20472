/*
 * Form for creating or renaming a medicine, with a single name field and no date or time. Its
 * lifecycle matches the other edit forms: onAttach reads the action type and id, and onResume
 * loads the form once while a son is selected. buildRecord uppercases the typed name with the app
 * locale. saveRecord refuses any name for which medicineExists is true, then inserts or updates.
 * Deleting removes the medicine's cures first and then the medicine itself.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;

public class MedicineEditFragment extends EditFragment {

  //region Constants and Fields

  private final static String TAG = "MedicineEditFragment";
  /**
   * Static and shared across instances; only onResume uses it, to check that a son is selected.
   */
  private static SonsDataModel currentSon;
  /**
   * Static baseline for hasChanges; loadMedicineFromDb writes its name into the instance created
   * in onAttach.
   */
  private static MedicinesDataModel medicine;

  private long selectedId;
  // Set by the first load, so a later resume keeps the user's unsaved edits.
  private boolean formLoaded;

  private CustomTitledEditTextView nameField;
  //endregion

  //region Lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, FrameLayout container) {
    container.removeAllViewsInLayout();
    View view = inflater.inflate(R.layout.fragment_edit_medicine, container, false);
    nameField = (CustomTitledEditTextView) view.findViewById(R.id.medicineName);
    return view;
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
          selectedId = args.getLong("id_selected");
        } else {
          selectedId = -1;
        }
        // loadMedicineFromDb sets a field on this object instead of replacing it, so this must
        // exist before the first resume.
        medicine = new MedicinesDataModel();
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

    // The form is loaded only while a son is selected, and only once.
    if (currentSon.idSon == -1) { // Error
      getActivity().finish();
    } else if (!formLoaded) {
      formLoaded = true;
      if (actionType == ActionType.MOD) {
        loadMedicineFromDb();
      } else {
        initNewMedicine();
      }
    }
  }
  //endregion

  //region User defined methods
  private void initNewMedicine() {
    medicine = new MedicinesDataModel();
    loadFormData();
  }

  private void loadFormData() {
    AppLog.logInfo(TAG + " loadData " + medicine.toString());
    // For NEW this shows whatever name a fresh MedicinesDataModel holds.
    nameField.setValue(medicine.name);
  }



  private void loadMedicineFromDb() {
    // Only the name is fetched; the id used later comes from selectedId in buildRecord.
    medicine.name = DatabaseManager
      .getInstance(context).getMedicineName(selectedId);
    loadFormData();
  }

  @Override
  public void deleteRecord() {
    if (selectedId != -1) {
      // The cures go first, so no cure is left pointing at the removed medicine id.
      DatabaseManager.getInstance(context).deleteMedicineCures(selectedId);
      DatabaseManager.getInstance(context).deleteMedicine(selectedId);
    }
  }

  /**
   * Counts the cures that use this medicine id.
   */
  public long getCureCount() {
    // In NEW mode selectedId is -1, so the count is taken for that id.
    return DatabaseManager.getInstance(context).countMedicineCures(selectedId);
  }

  @Override
  public boolean saveRecord() {
    MedicinesDataModel newMedicine = (MedicinesDataModel) buildRecord();
    if (newMedicine == null) {
      return false;
    }
    // Existing medicine record
    if (DatabaseManager.getInstance(context).medicineExists(newMedicine.name)) {
      Toast.makeText(context, R.string.medicine_already_present, Toast.LENGTH_SHORT).show();
      return false;
    }
    if (actionType == ActionType.NEW) {
      // NEW replaces the -1 that buildRecord set with null for the insert; MOD keeps selectedId.
      newMedicine.idMedicine = null;
      DatabaseManager.getInstance(context).insertMedicine(newMedicine);
    } else { // MOD
      newMedicine.idMedicine = selectedId;
      DatabaseManager.getInstance(context).updateMedicine(newMedicine);
    }
    return true;
  }

  @Override
  public Object buildRecord() {
    MedicinesDataModel medicine = new MedicinesDataModel();
    medicine.idMedicine = selectedId;
    // Uppercasing depends on the locale, for example for the Turkish dotted and dotless i, so the
    // app locale is passed explicitly.
    medicine.name = nameField.getValue().toUpperCase(AppLocale.getLocale());
    return medicine;
  }

  @Override
  public boolean hasChanges(Object newRecord) {
    MedicinesDataModel record = (MedicinesDataModel) newRecord;
    // The uppercased form name is compared with the stored name, so a stored "Abc" left unedited
    // still counts as changed, because "ABC" differs from it.
    return (! record.name.equals(medicine.name));
  }
  //endregion


}
