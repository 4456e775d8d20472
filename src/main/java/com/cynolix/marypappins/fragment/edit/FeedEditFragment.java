/*
 * Form for creating or editing one feed record of the selected son. onAttach reads the action type
 * from the launching activity's intent extras, and for MOD it also reads the record id. onResume
 * fetches the selected son and finishes the activity when that son's id is -1. On the first resume
 * only, it fills the widgets either from the stored feed or with today's date and the current
 * time. The date and time fields open pickers through small listener classes, and onDateUpdated
 * and onTimeUpdated copy the inherited dateValue and timeValue into those fields. buildRecord
 * turns the widgets into a new FeedsDataModel, which saveRecord inserts or updates and hasChanges
 * compares with currentFeed as loaded.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.types.Duration;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

public class FeedEditFragment extends EditFragment {

  private static String TAG = "FeedEditFragment";
  /**
   * Static, so every instance of this fragment shares it; it is refreshed on each onResume, and
   * buildRecord reads its idSon.
   */
  private static SonsDataModel currentSon;
  /**
   * Holds -1 for NEW or the stored row id for MOD; deleteRecord and saveRecord both depend on this
   * split.
   */
  private long selectedId;
  // Set by the first load, so a later resume keeps the user's unsaved edits.
  private boolean formLoaded;
  /**
   * Baseline for hasChanges: the stored feed in MOD, or the blank model from initNewFeed in NEW.
   */
  private FeedsDataModel currentFeed;
  private TextView screenTitle;

  private CustomTitledEditTextView etDate;
  private CustomTitledEditTextView etTime;

  private CustomTitledEditTextView etFeedQuantity;
  private CustomTitledEditTextView etFeedDuration;
  private CustomTitledEditTextView etFeedNotes;

  private RadioButton rgFeedTypeLeft;
  private RadioButton rgFeedTypeRight;
  private RadioButton rgFeedTypeBiberon;

  private Duration duration = new Duration();


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, FrameLayout container) {

    // Clears whatever the container already holds; the layout is inflated with attachToRoot false,
    // so it is only returned, not added here.
    container.removeAllViewsInLayout();

    View view = inflater.inflate(R.layout.fragment_edit_feed, container, false);

    etDate = (CustomTitledEditTextView) view.findViewById(R.id.fieldDate);
    etTime = (CustomTitledEditTextView) view.findViewById(R.id.fieldTime);
    etFeedQuantity = (CustomTitledEditTextView) view.findViewById(R.id.feedQuantity);
    etFeedDuration = (CustomTitledEditTextView) view.findViewById(R.id.feedDuration);
    etFeedNotes = (CustomTitledEditTextView) view.findViewById(R.id.feedNotes);

    etFeedDuration.addTextWatcher();

    rgFeedTypeLeft = (RadioButton) view.findViewById(R.id.feedTypeLeft);
    rgFeedTypeRight = (RadioButton) view.findViewById(R.id.feedTypeRight);
    rgFeedTypeBiberon = (RadioButton) view.findViewById(R.id.feedTypeBiberon);

    screenTitle = (TextView) view.findViewById(R.id.fieldTitle);

    etDate.setClickListener(new FeedDateClickListener(this));

    etTime.setClickListener(new FeedTimeClickListener(this));

    return view;
  }

  @Override
  protected void onDateUpdated() {
    etDate.setValue(dateValue.format(context));
  }

  @Override
  public void onTimeUpdated() {
    etTime.setValue(timeValue.format());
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
        // valueOf throws if the ActionType extra is missing or does not name a constant, so every
        // launching intent must carry it.
        actionType = ActionType.valueOf(args.getString("ActionType"));
        if (actionType == ActionType.MOD) {
          selectedId = args.getLong("id_selected");
        } else {
          selectedId = -1;
        }
        // Placeholder only; onResume replaces it on the first load through initNewFeed or
        // loadFeedFromDb.
        currentFeed = new FeedsDataModel();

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

    // An idSon of -1 is the database layer's marker for no selected son, so the form closes
    // instead of editing.
    if (currentSon.idSon == -1) { // Error
      getActivity().finish();
    } else {
      screenTitle.setText(getString(R.string.field_feed_for) + currentSon.name);

      // Only the first resume fills the form, from the database or set to now.
      if (!formLoaded) {
        formLoaded = true;
        if (actionType == ActionType.MOD) {
          loadFeedFromDb();
        } else {
          initNewFeed();
        }
      }

    }
  }

  private void initNewFeed() {
    currentFeed = new FeedsDataModel();

    // loadFormData renders the quantity with string concatenation, which would print the text null
    // for a null Long; starting at 0 shows 0 instead.
    currentFeed.quantityFeed = 0L;

    timeValue.setToNow();
    dateValue.setToToday();

    loadFormData();
  }

  private void loadFormData() {
    AppLog.logInfo(TAG + " loadData " + currentFeed.toString());

    // Concatenating with "" turns a null into the text "null", which is why loadFeedFromDb
    // replaces stored notes of "null" with "".
    etFeedQuantity.setValue("" + currentFeed.quantityFeed);

    etFeedNotes.setValue("" + currentFeed.notes);

    // These read dateValue and timeValue, so callers must set both before calling loadFormData.
    onDateUpdated();
    onTimeUpdated();

    // The stored duration is in seconds; buildRecord reverses this by parsing the field text back
    // through the same Duration object.
    duration.setFromSeconds(currentFeed.durationFeed);
    etFeedDuration.setValue(duration.format());

    switch (currentFeed.feedType) {
      case LEFT:
        rgFeedTypeRight.setChecked(false);
        rgFeedTypeBiberon.setChecked(false);
        rgFeedTypeLeft.setChecked(true);
        break;
      case RIGHT:
        rgFeedTypeRight.setChecked(true);
        rgFeedTypeBiberon.setChecked(false);
        rgFeedTypeLeft.setChecked(false);
        break;
      case BIBERON:
        rgFeedTypeRight.setChecked(false);
        rgFeedTypeBiberon.setChecked(true);
        rgFeedTypeLeft.setChecked(false);
        break;
      // FREE and any other side fall here and clear all three buttons, so the user has to pick one
      // before saveRecord accepts the feed.
      default:
        rgFeedTypeRight.setChecked(false);
        rgFeedTypeBiberon.setChecked(false);
        rgFeedTypeLeft.setChecked(false);
        break;
    }
  }



  /**
   * If the id is not found, a warning is logged, a blank feed stands in and the form keeps its
   * previous contents.
   */
  private void loadFeedFromDb() {
    currentFeed = DatabaseManager.getInstance(context).getFeed(selectedId);
    if (currentFeed == null) { // Error
      AppLog.logWarning(TAG + " loadData no data ");
      currentFeed = new FeedsDataModel();
    } else {
      // Replacing the literal text "null" with "" lets the form show an empty field, and keeps
      // hasChanges from seeing a difference when the user leaves it empty.
      if (currentFeed.notes.equals("null")) {
        currentFeed.notes = "";
      }
      // Both values must be set from the stored feed before loadFormData, because the date and
      // time fields are filled from them.
      timeValue = currentFeed.timeFeed.copy();
      dateValue = currentFeed.dateFeed.copy();
      loadFormData();
    }
  }

  @Override
  public void deleteRecord() {
    // A selectedId of -1 means the record was never stored, so there is nothing to delete.
    if (selectedId != -1) {
      DatabaseManager.getInstance(context).deleteFeed(selectedId);
    }
  }

  @Override
  public boolean saveRecord() {
    FeedsDataModel newFeed = (FeedsDataModel) buildRecord();

    if (newFeed == null) {
      return false;
    }

    // If no radio button is checked, feedType keeps the model's own value; when that is FREE, the
    // user gets a toast and nothing is written.
    if (newFeed.feedType == FeedingSide.FREE) {
      Toast.makeText(context, R.string.select_feed_type, Toast.LENGTH_SHORT)
          .show();
      return false;
    }

    if (actionType == ActionType.NEW) {
      // NEW clears the id for the insert, while MOD reuses selectedId so the update targets the
      // row that was loaded.
      newFeed.idFeed = null;
      DatabaseManager.getInstance(context).insertFeed(newFeed);
    } else { // MOD
      newFeed.idFeed = selectedId;
      DatabaseManager.getInstance(context).updateFeed(newFeed);
    }
    return true;
  }

  @Override
  public Object buildRecord() {
    FeedsDataModel feed = new FeedsDataModel();

    // Reuses the shared duration field, so parsing here overwrites the value that loadFormData
    // set.
    duration.setFromString(etFeedDuration.getValue());
    feed.durationFeed = duration.toSeconds();

    feed.idSon = currentSon.idSon;
    feed.quantityFeed = Utility.parseLongOrZero(etFeedQuantity.getValue());
    feed.notes = etFeedNotes.getValue();
    feed.dateFeed = dateValue.copy();
    feed.timeFeed = timeValue.copy();

    // The checks run in the order biberon, left, right; the first checked button wins, and if none
    // is checked feedType is left unset.
    if (rgFeedTypeBiberon.isChecked()) {
      feed.feedType = FeedingSide.BIBERON;
    } else if (rgFeedTypeLeft.isChecked()) {
      feed.feedType = FeedingSide.LEFT;
    } else if (rgFeedTypeRight.isChecked()) {
      feed.feedType = FeedingSide.RIGHT;
    }

    return feed;
  }

  @Override
  public boolean hasChanges(Object newRecord) {
    FeedsDataModel record = (FeedsDataModel) newRecord;

    // Each field is compared with currentFeed as loaded, not with the database now. For example, a
    // quantity of 120 against a stored 120 is equal by Long.equals, so only a real edit returns
    // true.
    return (!record.quantityFeed.equals(currentFeed.quantityFeed)) ||
        (!record.durationFeed.equals(currentFeed.durationFeed)) ||
        (record.feedType != currentFeed.feedType) ||
        (!record.notes.equals(currentFeed.notes)) ||
        (! record.timeFeed.equals(currentFeed.timeFeed)) ||
        (! record.dateFeed.equals(currentFeed.dateFeed));
  }


}
