/*
 * Robolectric tests of EditActivity for each EventType, started the way the data lists start it:
 * with ActionType and KindType extras, plus long extras such as id_selected, IdSon or id_cure.
 * Each test fills the form through its views by typing with setValue, clicking buttons and driving
 * the betterpickers date and time dialogs. It then saves, deletes or leaves through the menu or
 * the back button, and reads the outcome back through DatabaseDataSource. start replaces act and
 * ctl, so every helper works on the editor started most recently. setUp resets the database and
 * adds the child ANNA with feeds and medicines enabled.
 */
package com.cynolix.marypappins;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseDataSource;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.Gender;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ScheduleType;
import com.cynolix.marypappins.fragment.edit.ActionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.cynolix.marypappins.fragment.edit.ActionType.MOD;
import static com.cynolix.marypappins.fragment.edit.ActionType.NEW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The edit screens (EditActivity and fragment/edit), started as the data lists start them. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    Application app;
    EditActivity act;
    /**
     * Controller of the current editor; tests call pause().resume() on it to check that entries
     * survive the activity pausing.
     */
    ActivityController<EditActivity> ctl;
    /**
     * The id of ANNA, used as the owner of every record the tests create.
     */
    long sonId;

    @Before
    public void setUp() throws Exception {
        BackupTest.resetDb();
        app = RuntimeEnvironment.getApplication();
        SonsDataModel son = new SonsDataModel();
        son.name = "ANNA";
        son.feedActivity = son.medicineActivity = true;
        sonId = db().insertSon(son);
    }

    static DatabaseDataSource db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * extras alternate name and number; each number is stored with longValue, so an int literal
     * still arrives as a long extra, and an odd count runs past the array end.
     */
    EditActivity start(ActionType action, EventType kind, Object... extras) {
        Intent i = new Intent(app, EditActivity.class).putExtra("ActionType", action.name()).putExtra("KindType", kind.name());
        for (int n = 0; n < extras.length; n += 2)
            i.putExtra((String) extras[n], ((Number) extras[n + 1]).longValue());
        ctl = Robolectric.buildActivity(EditActivity.class, i).setup();
        act = ctl.get();
        return act;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    CustomTitledEditTextView field(int id) {
        return (CustomTitledEditTextView) act.findViewById(id);
    }

    /**
     * setValue puts the text in the field directly rather than simulating keystrokes.
     */
    void type(int id, String text) {
        field(id).setValue(text);
    }

    void click(int id) {
        View v = act.findViewById(id);
        (v instanceof CustomTitledEditTextView ? v.findViewById(R.id.customValue) : v).performClick();
        idle();
    }

    void menu(int id) {
        // clickMenuItem sends the item through the activity's menu handling, and idling runs any
        // dialog or finish it posts.
        shadowOf(act).clickMenuItem(id);
        idle();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String message() {
        return ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    boolean deleteShown() {
        // A fresh menu built with onCreateOptionsMenu alone, so the delete item's visibility is
        // the value set there.
        RoboMenu m = new RoboMenu(act);
        act.onCreateOptionsMenu(m);
        return m.findItem(R.id.action_delete).isVisible();
    }

    void answer(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    /** Opens the date picker from a field and picks a day (month from 0), as a user would. */
    void pickDate(int fieldId, int y, int m, int d) {
        click(fieldId);
        // The picker is found by the tag the edit fragment shows it under; the done button then
        // commits the chosen day to the field.
        CalendarDatePickerDialogFragment p = (CalendarDatePickerDialogFragment) act.getSupportFragmentManager().findFragmentByTag("EditFragment_date_picker_name");
        // Months count from 0, so (2024, 1, 10) is 10 February 2024.
        p.onDayOfMonthSelected(y, m, d);
        p.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle();
    }

    /** Sets the clock of the open time picker and presses done. */
    void pickTime(String tag, int h, int min) {
        // The tag picks which time dialog is open: the clock time picker or the reminder interval
        // picker.
        android.support.v4.app.DialogFragment p = (android.support.v4.app.DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
        ((RadialPickerLayout) p.getView().findViewById(com.codetroopers.betterpickers.R.id.time_picker)).setTime(h, min);
        p.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        idle();
    }

    long medicine(String name) {
        MedicinesDataModel m = new MedicinesDataModel();
        m.name = name;
        m.idMedicine = null;
        return db().insertMedicine(m).idMedicine;
    }

    long cure(long medicineId) {
        CuresDataModel c = new CuresDataModel();
        c.idCure = null;
        c.idSon = sonId;
        c.idMedicine = medicineId;
        c.status = ItemStatus.ACTIVE;
        // A fixed start with 200 days, above the range of the boxed Long cache, and 3 doses a day.
        c.dateStart = new DateValue("2024-03-01");
        c.dayNumber = 200L;
        c.numberDayTaking = 3L;
        c.show = true;
        return db().insertCure(c).idCure;
    }

    @Test
    public void addChildStoresHerFirstWeightAndHeight() {
        start(NEW, EventType.SONS);
        type(R.id.sonName, "Bea");
        type(R.id.sonBirthWeight, "3.2");
        type(R.id.sonBirthHeight, "50");
        click(R.id.sonSexFemaleRB);
        pickDate(R.id.sonBirth, 2024, 1, 10);
        // The field shows the picked day formatted for the app's locale.
        assertEquals(new DateValue("2024-02-10").format(app), field(R.id.sonBirth).getValue());
        menu(R.id.action_save);

        assertTrue(act.isFinishing());
        SonsDataModel bea = null;
        // The new child is stored under the upper-cased name, so she is looked up as "BEA".
        for (SonsDataModel s : (List<SonsDataModel>) db().getSons())
            if (s.name.equals("BEA")) bea = s;
        assertEquals(Gender.F, bea.gender);
        assertEquals("2024-02-10", bea.birthDate.format());
        // The birth weight and height typed in the form are stored as her first weight and height
        // records.
        assertEquals(3.2, db().getLastWeight(bea.idSon), 0);
        assertEquals(50, db().getLastHeight(bea.idSon), 0);
    }

    @Test
    public void editChildSavesTheFormAndDropsFeedsWhenFeedsAreSwitchedOff() {
        FeedsDataModel feed = new FeedsDataModel();
        feed.idFeed = null;
        feed.idSon = sonId;
        // A feed exists so that switching feeds off can be seen to delete it.
        db().insertFeed(feed);
        start(MOD, EventType.SONS, "IdSon", sonId);
        assertEquals("ANNA", field(R.id.sonName).getValue());
        // The birth weight field is only shown for a new child.
        assertEquals(View.GONE, act.findViewById(R.id.sonBirthWeight).getVisibility());
        type(R.id.sonName, "Anne");
        // Feeds were enabled in setUp, so this click turns them off.
        click(R.id.activity_manage_son_feed);
        menu(R.id.action_save);

        assertTrue(act.isFinishing());
        SonsDataModel son = db().getSon(sonId);
        assertEquals("ANNE", son.name);
        assertFalse(son.feedActivity);
        // An empty filter string asks for all of the child's feeds.
        assertTrue(db().getFeeds(sonId, "").isEmpty());
    }

    @Test
    public void deleteChildRemovesHerAndHerData() {
        NotesDataModel note = new NotesDataModel();
        note.idSon = sonId;
        // A note of hers so the delete can be seen to take her data along.
        db().addNote(note);
        start(MOD, EventType.SONS, "IdSon", sonId);
        assertTrue(deleteShown());
        menu(R.id.action_delete);

        assertTrue(act.isFinishing());
        assertNull(db().getSon(sonId));
        assertTrue(db().getNotes(sonId, "").isEmpty());
    }

    @Test
    public void intakeIsAddedEditedAndDeleted() {
        long cureId = cure(medicine("AMOXI"));
        start(NEW, EventType.MEDICINE_INTAKE, "id_cure", cureId);
        // The title names the medicine and the child, both found through id_cure.
        assertEquals("Intake of AMOXI for ANNA", ((android.widget.TextView) act.findViewById(R.id.fieldTitle)).getText().toString());
        // Month 2 counted from 0 is March, giving 2024-03-04.
        pickDate(R.id.fieldDate, 2024, 2, 4);
        menu(R.id.action_save);
        List<MedicineTakingsDataModel> takings = db().getTakings(sonId, cureId);
        assertEquals(1, takings.size());
        assertEquals("2024-03-04", takings.get(0).dateTaking.format());

        long id = takings.get(0).idMedicineTaking;
        start(MOD, EventType.MEDICINE_INTAKE, "id_selected", id, "id_cure", cureId);
        click(R.id.fieldTime);
        pickTime("EditFragment_time_picker_name", 9, 15);
        menu(R.id.action_save);
        assertEquals("09:15", db().getMedicineTaking(id).timeTaking.formatHourMinute());

        start(MOD, EventType.MEDICINE_INTAKE, "id_selected", id, "id_cure", cureId);
        menu(R.id.action_delete);
        assertNull(db().getMedicineTaking(id));
        start(MOD, EventType.MEDICINE_INTAKE, "id_selected", id, "id_cure", cureId); // no longer found
        // Starting an intake editor with a deleted id leaves the activity open, not finishing.
        assertFalse(act.isFinishing());
    }

    @Test
    public void addCurePicksTheMedicineFromTheDialogThatOpensAtOnce() {
        long medicineId = medicine("AMOXI");
        start(NEW, EventType.CURE);
        assertEquals(2, dialog().getListView().getCount()); // AMOXI + "add a medicine"
        // Position 1 is the "add a medicine" entry; choosing it starts the medicines list with
        // add_medicine set, which goes straight to the new-medicine editor.
        dialog().getListView().performItemClick(null, 1, 1);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowFeatureDataActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("MEDICINE", add.getStringExtra("KindType"));
        assertEquals("ok", add.getStringExtra("add_medicine"));
        // The dialog opens again from the medicine field; position 0 is AMOXI.
        click(R.id.cureMedicineName);
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        type(R.id.cureDayNumber, "7");
        type(R.id.cureNumberDayTaking, "3");
        ctl.pause().resume(); // the typed days stay
        menu(R.id.action_save);

        assertTrue(act.isFinishing());
        // Passing true to getCures returns the active cures, among which the new one must appear.
        CuresDataModel cure = (CuresDataModel) db().getCures(sonId, true).get(0);
        assertEquals(medicineId, (long) cure.idMedicine);
        assertEquals(7L, (long) cure.dayNumber);
        assertEquals(ItemStatus.ACTIVE, cure.status);
    }

    // a change of the start date alone is seen
    @Test
    public void editCureSavesANewStartDateAndDeleteDropsItsIntakes() {
        long cureId = cure(medicine("AMOXI"));
        start(MOD, EventType.CURE, "id_selected", cureId);
        assertEquals("AMOXI", field(R.id.cureMedicineName).getValue());
        act.onBackPressed(); // unchanged, 200 days (boxed comparison)
        assertTrue(act.isFinishing());
        start(MOD, EventType.CURE, "id_selected", cureId);
        // Month 3 counted from 0 is April, so the new start date is 2024-04-02.
        pickDate(R.id.cureStartDate, 2024, 3, 2);
        ctl.pause().resume(); // the picked date stays
        act.onBackPressed();
        // The back button with a change asks to save, and the positive answer saves before
        // finishing.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        assertEquals("2024-04-02", db().getCure(cureId).dateStart.format());

        long para = medicine("PARA"); // a change of the medicine alone is seen
        start(MOD, EventType.CURE, "id_selected", cureId);
        click(R.id.cureMedicineName);
        // Position 0 in the dialog selects PARA, as the assertion below confirms.
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        act.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(para, (long) db().getCure(cureId).idMedicine);

        // An intake of the cure, so the delete can be seen to drop it as well.
        db().recordIntake(sonId, cureId, new DateValue(), new com.cynolix.marypappins.db.types.TimeValue(), 1);
        start(MOD, EventType.CURE, "id_selected", cureId);
        menu(R.id.action_delete);
        assertNull(db().getCure(cureId));
        assertTrue(db().getTakings(sonId, cureId).isEmpty());
    }

    @Test
    public void medicineIsAddedRenamedAfterTheInUseWarningAndDeletedWithItsCures() {
        start(NEW, EventType.MEDICINE);
        type(R.id.medicineName, "aspirin");
        menu(R.id.action_save);
        assertTrue(act.isFinishing());
        // The medicine is stored under its upper-cased name.
        long id = db().getMedicineId("ASPIRIN");
        long cureId = cure(id);

        start(MOD, EventType.MEDICINE, "id_selected", id);
        type(R.id.medicineName, "Aspirina");
        menu(R.id.action_save);
        // Renaming a medicine used by a cure first shows a warning with the count of cures, 1
        // here, and saves only after the positive answer.
        assertEquals(app.getString(R.string.edit_medicine_in_use, 1), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        assertEquals("ASPIRINA", db().getMedicineName(id));

        start(MOD, EventType.MEDICINE, "id_selected", id);
        menu(R.id.action_delete);
        assertFalse(db().medicineExists("ASPIRINA"));
        // Deleting the medicine also deletes the cure that used it.
        assertNull(db().getCure(cureId));
    }

    // an unchanged feed of 150 is not a change (boxed comparison)
    @Test
    public void feedIsAddedEditedAndDeleted() {
        start(NEW, EventType.FEED);
        type(R.id.feedQuantity, "150");
        // The duration text is stored in seconds: ten minutes is 600.
        type(R.id.feedDuration, "00:10:00");
        click(R.id.feedTypeRight);
        menu(R.id.action_save);
        FeedsDataModel feed = (FeedsDataModel) db().getFeeds(sonId, "").get(0);
        assertEquals(150L, (long) feed.quantityFeed);
        assertEquals(600L, (long) feed.durationFeed);
        assertEquals(FeedingSide.RIGHT, feed.feedType);

        start(MOD, EventType.FEED, "id_selected", feed.idFeed);
        // Nothing changed, so back closes the editor without any dialog.
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        start(MOD, EventType.FEED, "id_selected", feed.idFeed);
        // Switching the side from RIGHT to LEFT counts as a change and is saved.
        click(R.id.feedTypeLeft);
        menu(R.id.action_save);
        assertEquals(FeedingSide.LEFT, db().getFeed(feed.idFeed).feedType);

        start(MOD, EventType.FEED, "id_selected", feed.idFeed);
        menu(R.id.action_delete);
        assertNull(db().getFeed(feed.idFeed));
    }

    @Test
    public void diaperKeepsSeveralContents() {
        start(NEW, EventType.DIAPER);
        click(R.id.diaperTypePee);
        click(R.id.diaperTypePoopSolid);
        menu(R.id.action_save);
        DiapersDataModel diaper = (DiapersDataModel) db().getDiapers(sonId, "").get(0);
        // Each checked content is kept, and they are joined with ", " into one string.
        assertEquals("PEE, POOP_SOLID", diaper.diaperType);

        start(MOD, EventType.DIAPER, "id_selected", diaper.idDiaper);
        assertTrue(((android.widget.RadioButton) act.findViewById(R.id.diaperTypePoopSolid)).isChecked());
        click(R.id.diaperTypePoopLiquid);
        ctl.pause().resume(); // the edit stays
        menu(R.id.action_save);
        // The added liquid entry lands between the other two in the stored string.
        assertEquals("PEE, POOP_LIQUID, POOP_SOLID", db().getDiaper(diaper.idDiaper).diaperType);

        start(MOD, EventType.DIAPER, "id_selected", diaper.idDiaper);
        menu(R.id.action_delete);
        assertNull(db().getDiaper(diaper.idDiaper));
    }

    /**
     * Reads one record's value by id, returning null once the record is gone so a delete can be
     * asserted.
     */
    interface Reader {
        Double value(long id);
    }

    /** Temperature, weight and height editors: add, change the value, delete. */
    void valueJob(EventType kind, int field, String unitKey, Reader read) {
        // The unit text "U" goes under the kind's own preference key, so a hint ending in "[U]"
        // shows the field takes its unit from that key.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString(unitKey, "U").commit();
        start(NEW, kind);
        assertTrue(((android.support.design.widget.TextInputLayout) act.findViewById(field).findViewById(R.id.customLayout)).getHint().toString().endsWith("[U]"));
        type(field, "37.5");
        menu(R.id.action_save);
        assertTrue(act.isFinishing());
        // lastId reads the first record of the kind's list, the only one this job has created.
        long id = lastId(kind);
        assertEquals(37.5, read.value(id), 0);

        start(MOD, kind, "id_selected", id);
        type(field, "38");
        // The typed value must survive a pause and resume before it is saved.
        ctl.pause().resume(); // the typed value stays
        menu(R.id.action_save);
        assertEquals(38, read.value(id), 0);

        start(MOD, kind, "id_selected", id);
        menu(R.id.action_delete);
        assertNull(read.value(id));
    }

    /**
     * Each branch reads the first row of its kind's list; every other kind falls to heights.
     */
    long lastId(EventType kind) {
        if (kind == EventType.TEMPERATURE)
            return ((TemperaturesDataModel) db().getTemperatures(sonId, 0).get(0)).idTemperature;
        if (kind == EventType.WEIGHT)
            return ((WeightsDataModel) db().getWeights(sonId).get(0)).idWeight;
        return ((HeightsDataModel) db().getHeights(sonId).get(0)).idHeight;
    }

    @Test
    public void temperatureIsAddedEditedAndDeleted() {
        valueJob(EventType.TEMPERATURE, R.id.temperatureValue, "temperature_unit", id -> {
            TemperaturesDataModel t = db().getTemperature(id);
            return t == null ? null : t.temperature;
        });
    }

    @Test
    public void weightIsAddedEditedAndDeleted() {
        valueJob(EventType.WEIGHT, R.id.weightValue, "weight_unit", id -> {
            WeightsDataModel w = db().getWeight(id);
            return w == null ? null : w.weight;
        });
    }

    @Test
    public void heightIsAddedEditedAndDeleted() {
        valueJob(EventType.HEIGHT, R.id.heightValue, "height_unit", id -> {
            HeightsDataModel h = db().getHeight(id);
            return h == null ? null : h.height;
        });
    }

    @Test
    public void noteIsAddedEditedAndDeleted() {
        start(NEW, EventType.NOTE);
        type(R.id.note, "first tooth");
        menu(R.id.action_save);
        NotesDataModel note = (NotesDataModel) db().getNotes(sonId, "").get(0);
        assertEquals("first tooth", note.notes);

        start(MOD, EventType.NOTE, "id_selected", note.idNote);
        type(R.id.note, "second tooth");
        // Back with an edited note asks to save, and the positive answer writes the new text.
        act.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("second tooth", db().getNote(note.idNote).notes);

        start(MOD, EventType.NOTE, "id_selected", note.idNote);
        menu(R.id.action_delete);
        assertNull(db().getNote(note.idNote));
    }

    long feedReminder() {
        FeedsDataModel feed = new FeedsDataModel();
        feed.idFeed = null;
        feed.idSon = sonId;
        // Today's date and the current time on the feed.
        feed.dateFeed.setToToday();
        feed.timeFeed.setToNow();
        db().insertFeed(feed);
        ReminderDataModel r = new ReminderDataModel();
        r.idReminder = null;
        r.idSon = sonId;
        r.remindType = ItemType.FEED;
        r.active = true;
        db().saveReminder(r);
        // Returns the first reminder, the only one this child has.
        return ((ReminderDataModel) db().getReminders(sonId).get(0)).idReminder;
    }

    // a change of the interval alone is seen
    @Test
    public void reminderIntervalChangeIsSavedAndArmed() {
        long id = feedReminder();
        start(MOD, EventType.REMINDER, "id_selected", id);
        // An existing feed reminder shows a two-hour interval when the editor opens.
        assertEquals("2 h 0 m", field(R.id.timeIntevalV).getValue());
        click(R.id.timeIntevalV);
        pickTime("EditFragment_time_interval_picker_name", 3, 30);
        assertEquals("3 h 30 m", field(R.id.timeIntevalV).getValue());
        // The interval alone is enough to mark the form as changed.
        assertTrue(act.editFragment.hasUnsavedChanges());
        menu(R.id.action_save);

        assertTrue(act.isFinishing());
        // The interval is stored as hours, minutes and seconds text.
        assertEquals("03:30:00", db().getReminder(id).timeInterval.toText());
        // Saving also schedules an alarm with the system alarm service.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    // scheduled times are added, edited and deleted in the list; delete drops the reminder
    @Test
    public void reminderScheduledTimesAreAddedEditedAndDeleted() {
        long id = feedReminder();
        start(MOD, EventType.REMINDER, "id_selected", id);
        // Choosing scheduled times shows the list of times.
        click(R.id.remindScheduledTimeTypeRB);
        android.widget.LinearLayout list = (android.widget.LinearLayout) act.findViewById(R.id.timeScheduledListV);
        assertEquals(View.VISIBLE, list.getVisibility());
        click(R.id.floatinActionButton);
        pickTime("EditFragment_time_picker_name", 8, 0);
        assertEquals(6, list.getChildCount()); // 3 times and their separators
        // Times sit at odd child indexes after their separators, so child 1 is 08:00 and is edited
        // to 07:45.
        list.getChildAt(1).performClick(); // 08:00
        idle();
        pickTime("EditFragment_time_picker_name", 7, 45);
        list.getChildAt(3).findViewById(R.id.deleteV).performClick(); // 13:00
        idle();
        menu(R.id.action_save);
        ReminderDataModel r = db().getReminder(id);
        assertEquals(ScheduleType.SCHEDULED, r.remindTimeType);
        // After 13:00 is deleted, 20:00 and 07:45 remain and are saved in that order, joined by
        // "#".
        assertEquals("20:00#07:45", r.scheduledTimes);

        start(MOD, EventType.REMINDER, "id_selected", id);
        menu(R.id.action_delete);
        assertNull(db().getReminder(id));
    }

    // the edit activity's branches
    @Test
    public void leavingWithChangesAsksToSaveOrDiscard() {
        start(NEW, EventType.NOTE);
        // A new entry has nothing to delete, so the item is hidden.
        assertFalse(deleteShown());
        type(R.id.note, "kept");
        menu(android.R.id.home);
        assertEquals(app.getString(R.string.edit_save_changes), message());
        // The negative answer discards the typed note and closes the screen.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(act.isFinishing());
        assertTrue(db().getNotes(sonId, "").isEmpty());

        // a refused save keeps the screen open
        start(NEW, EventType.FEED);
        type(R.id.feedQuantity, "90");
        act.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // No feeding side was chosen, so saving is refused with this toast and the screen stays
        // open.
        assertEquals(app.getString(R.string.select_feed_type), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        start(NEW, EventType.NOTE);
        // An untouched new note closes on back without asking.
        act.onBackPressed();
        assertTrue(act.isFinishing());

        // the reminder editor refuses a new reminder
        Intent i = new Intent(app, EditActivity.class).putExtra("ActionType", "NEW").putExtra("KindType", "REMINDER");
        // Only create and start are run, since the activity is already finishing by then.
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, i).create().start();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void savesAreRefusedWithAToast() {
        start(NEW, EventType.SONS);
        menu(R.id.action_save);
        // An empty name is refused.
        assertEquals(app.getString(R.string.activity_son_edit_son_not_insert), ShadowToast.getTextOfLatestToast());
        type(R.id.sonName, "anna");
        menu(R.id.action_save);
        // "anna" matches the existing ANNA once upper-cased, so it counts as a duplicate.
        assertEquals(app.getString(R.string.activity_son_edit_son_exists), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        start(NEW, EventType.CURE);
        menu(R.id.action_save);
        // A cure saved without a chosen medicine is refused.
        assertEquals(app.getString(R.string.select_medicine), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        medicine("AMOXI");
        start(NEW, EventType.MEDICINE);
        type(R.id.medicineName, "Amoxi");
        menu(R.id.action_save);
        // "Amoxi" duplicates AMOXI, so the new medicine is refused.
        assertEquals(app.getString(R.string.medicine_already_present), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
