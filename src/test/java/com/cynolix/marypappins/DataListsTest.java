/*
 * Robolectric tests that open ShowFeatureDataActivity with a "KindType" extra for each list and
 * check its rows, filters, toasts, menu items and the intents its taps start. The lists covered
 * are children, cures, intakes, medicines, feeds, diapers, temperatures, weights, heights, notes,
 * reminders and the daily report. freshDb runs before each test: it resets the database, adds the
 * child Ann with her id forced to 1000, and commits ml, Kg and cm unit preferences; closeDb closes
 * the shared data source afterwards. Fixture helpers write straight through DatabaseDataSource,
 * while the UI helpers drive the activity through Robolectric shadows. Timestamps are seconds
 * before now, and date turns them into milliseconds for DateValue.
 */
package com.cynolix.marypappins;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.marypappins.db.DatabaseDataSource;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppState;
import com.cynolix.marypappins.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data lists, started as the app starts them: ShowFeatureDataActivity with its "KindType" extra. */
@RunWith(RobolectricTestRunner.class)
public class DataListsTest {
    /**
     * One day in seconds, matching Utility.currentTimestamp; for example ago(20 * DAY) places a
     * record outside the default 15-day window.
     */
    static final long DAY = 86400;
    /**
     * Id of the child every fixture belongs to; freshDb sets it to 1000 to match the row it
     * rewrites.
     */
    long son;
    SharedPreferences prefs;

    @Before
    public void freshDb() throws Exception {
        // Runs first so every test starts from the database BackupTest.resetDb prepares, not from
        // rows left by an earlier test.
        BackupTest.resetDb();
        SonsDataModel s = new SonsDataModel();
        s.name = "Ann";
        s.medicineActivity = true;
        db().insertSon(s);
        // an id past the Long cache, so identity comparisons of boxed ids would fail
        db().getDatabase().execSQL("UPDATE sons SET id_son = 1000");
        son = 1000;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit is synchronous, so the activity sees these units when it is created; the "ml",
        // "Kg" and "cm" texts asserted later come from these three values.
        prefs.edit().putString("feed_unit", "ml").putString("weight_unit", "Kg").putString("height_unit", "cm").commit();
    }

    @After
    public void closeDb() {
        // Closes the shared data source so the next test's reset does not meet an open connection
        // from this one.
        db().close();
    }

    static DatabaseDataSource db() {
        // Tests and the activity under test both reach the data through the instance this returns.
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    static Intent show(EventType kind) {
        // The extra carries the enum's name, which is also what assertOpens compares against.
        return new Intent(RuntimeEnvironment.getApplication(), ShowFeatureDataActivity.class).putExtra("KindType", kind.name());
    }

    static Activity open(Intent i) {
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(ShowFeatureDataActivity.class, i).setup().get();
    }

    static void idle() {
        // Runs every task posted to the main looper, such as dialog callbacks or list reloads,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The options menu as the action bar builds and prepares it. */
    static Menu menu(Activity a) {
        // The menu is rebuilt on each call, so it reflects the activity's current filter rather
        // than a cached copy.
        MenuBuilder m = new MenuBuilder(a);
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m);
        // Preparing after creating applies any state the activity sets while preparing, such as
        // which filter item is checked.
        a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m);
        return m;
    }

    static void select(Activity a, int id) {
        // Routes the item through onMenuItemSelected as a toolbar tap would; the id must exist in
        // the prepared menu, otherwise findItem yields null.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(a).findItem(id));
    }

    static Intent started(Activity a) {
        // getNextStartedActivity consumes the intent, so consecutive calls return successive
        // starts, and null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertOpens(Intent i, Class<?> c, EventType kind) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(kind.name(), i.getStringExtra("KindType"));
    }

    static void assertEditor(Intent i, ActionType action, EventType kind, Long selected) {
        assertOpens(i, EditActivity.class, kind);
        assertEquals(action.name(), i.getStringExtra("ActionType"));
        // get() returns the boxed extra and assertEquals compares it with equals; a null
        // expectation passes when the extra is absent.
        assertEquals(selected, i.getExtras().get("id_selected"));
    }

    static ListView list(Activity a) {
        // Idles first so a list load the activity posted has already filled the adapter.
        idle();
        return (ListView) a.findViewById(R.id.listView);
    }

    static ExpandableListView groups(Activity a) {
        // Unlike list, this does not idle; the expandable list is read as it stands.
        return (ExpandableListView) a.findViewById(R.id.expandableListView);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void clickAdd(Activity a) {
        // The view id is spelled as it is in the layout resources.
        a.findViewById(R.id.floatinActionButton).performClick();
    }

    static long ago(long seconds) {
        // Seconds before now, for instance ago(60) is one minute ago.
        return Utility.currentTimestamp() - seconds;
    }

    static DateValue date(long timestamp) {
        DateValue d = new DateValue();
        // setFromMillis expects milliseconds, so the seconds timestamp is multiplied by 1000.
        d.setFromMillis(timestamp * 1000);
        return d;
    }

    long medicine(String name) {
        MedicinesDataModel m = new MedicinesDataModel();
        m.name = name;
        return db().insertMedicine(m).idMedicine;
    }

    /**
     * daysAgo sets the start date that many days before today, and a negative value starts the
     * cure in the future; dayNumber is the cure's length in days and perDay its doses per day.
     */
    long cure(long medicine, ItemStatus status, long daysAgo, long dayNumber, long perDay) {
        CuresDataModel c = new CuresDataModel();
        // A null id lets insertCure assign one, which is returned below.
        c.idCure = null;
        c.idSon = son;
        c.idMedicine = medicine;
        c.status = status;
        c.dateStart = date(ago(daysAgo * DAY));
        c.dayNumber = dayNumber;
        c.numberDayTaking = perDay;
        c.show = true;
        return db().insertCure(c).idCure;
    }

    long feed(long timestamp, FeedingSide side, long quantity) {
        FeedsDataModel f = new FeedsDataModel();
        f.idFeed = null;
        f.idSon = son;
        f.dateFeed = date(timestamp);
        f.timeFeed = new TimeValue("10:00");
        f.feedType = side;
        f.quantityFeed = quantity;
        f.durationFeed = 600L;
        return db().insertFeed(f).idFeed;
    }

    ReminderDataModel reminder(ItemType type, long cure, boolean active) {
        ReminderDataModel r = new ReminderDataModel();
        r.idReminder = null;
        r.idSon = son;
        r.remindType = type;
        r.idCure = cure;
        r.active = active;
        db().saveReminder(r);
        // Takes the last reminder in the list as the one just saved; getReminders is called twice,
        // once for the list and once for its size.
        return (ReminderDataModel) db().getReminders(son).get(db().getReminders(son).size() - 1);
    }

    void remindersOn() {
        prefs.edit().putBoolean("reminder_state", true).commit();
        // Stores the flag, then loads it into AppState so code that checks AppState sees reminders
        // switched on.
        AppState.loadReminderState(prefs);
    }

    // all children with a show switch that saves at once; a tap selects and edits
    @Test
    public void childrenList() {
        // A second child so the list has two rows, with Bob at position 1 after Ann.
        SonsDataModel bob = new SonsDataModel();
        bob.name = "Bob";
        long bobId = db().insertSon(bob);
        Activity a = open(show(EventType.SONS));
        ListView lv = list(a);
        assertEquals("Children", text(a.findViewById(android.R.id.content), R.id.titleTV));
        assertEquals(2, lv.getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Bob", text(row, R.id.sonName));
        // Each click of the switch writes straight to the database with no save step, so two
        // clicks flip the stored value and flip it back.
        row.findViewById(R.id.sonVisibility).performClick();
        assertTrue(db().getSon(bobId).show);
        row.findViewById(R.id.sonVisibility).performClick();
        assertFalse(db().getSon(bobId).show);

        // Clears every selection so that the tap below is what marks Ann as selected.
        db().getDatabase().execSQL("UPDATE sons SET selected = 0");
        lv.getAdapter().getView(0, null, lv).performClick();
        assertTrue(db().getSon(son).selected);
        Intent edit = started(a);
        // The editor receives the child through the IdSon extra rather than id_selected, which is
        // absent.
        assertEditor(edit, ActionType.MOD, EventType.SONS, null);
        assertEquals(son, edit.getLongExtra("IdSon", 0));
        select(a, R.id.son_action_add);
        assertEditor(started(a), ActionType.NEW, EventType.SONS, null);
    }

    // active cures by default, all on demand; each load names its filter and syncs the cure reminders
    @Test
    public void curesFilteredAndRemindersSynced() {
        long aspirin = medicine("ASPIRIN");
        // Active cure starting today, lasting 5 days with 2 doses a day.
        long active = cure(aspirin, ItemStatus.ACTIVE, 0, 5, 2);
        long done = cure(medicine("SYRUP"), ItemStatus.COMPLETED, 9, 3, 1);
        // The only reminder belongs to the completed cure; after the list loads, the sole reminder
        // left points at the active cure, so loading drops one and creates the other.
        reminder(ItemType.CURE, done, true);
        Activity a = open(show(EventType.CURE));
        ListView lv = list(a);
        // Only the active cure is shown by default.
        assertEquals(1, lv.getCount());
        assertEquals("Active cures", ShadowToast.getTextOfLatestToast());
        List<ReminderDataModel> reminders = db().getReminders(son);
        assertEquals(1, reminders.size());
        assertEquals(Long.valueOf(active), reminders.get(0).idCure);

        select(a, R.id.action_filter_show_all);
        assertEquals(2, lv.getCount());
        assertEquals("All", ShadowToast.getTextOfLatestToast());
        // The completed cure is the second row once both are listed.
        assertEquals("Completed", text(lv.getAdapter().getView(1, null, lv), R.id.cureStatus));
        // Rebuilding the menu shows the checked item moving to "show all".
        assertTrue(menu(a).findItem(R.id.action_filter_show_all).isChecked());
        assertFalse(menu(a).findItem(R.id.action_filter_show_active).isChecked());
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.CURE, null);
    }

    // a dose marked taken is stored and the cure's reminder is activated
    @Test
    public void doseTaken() {
        remindersOn();
        // A cure starting today with zero days and zero doses per day.
        long c = cure(medicine("ASPIRIN"), ItemStatus.ACTIVE, 0, 0, 0);
        ReminderDataModel r = reminder(ItemType.CURE, c, true);
        Activity a = open(show(EventType.CURE));
        list(a).getChildAt(0).findViewById(R.id.cureSign).performClick();
        // Tapping the dose sign asks for confirmation; the dose is stored only after the positive
        // button is pressed.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, db().getTakings(son, c).size());
        // Besides storing the taking, confirming the dose sets the cure's reminder status to
        // ACTIVE.
        assertEquals(ReminderStatus.ACTIVE, db().getReminder(r.idReminder).status);
        assertEquals("1", text(list(a).getChildAt(0), R.id.cureTodayDoseValue));
    }

    // a cure whose days are over is completed from its row, also when the list is scrolled
    @Test
    public void cureCompleted() {
        long m = medicine("ASPIRIN");
        // Five filler cures come before the one under test, so it sits at adapter position 5.
        for (int i = 0; i < 5; i++)
            cure(m, ItemStatus.ACTIVE, 0, 0, 0);
        // Started 3 days ago and lasting 1 day, so its days are over and its row offers the
        // complete button.
        long over = cure(m, ItemStatus.ACTIVE, 3, 1, 2);
        Activity a = open(show(EventType.CURE));
        ListView lv = list(a);
        lv.setSelection(5);
        idle();
        // Child indexes count from the first visible row, so position 5 becomes child 5 minus
        // firstVisiblePosition; using the adapter position directly would pick the wrong row after
        // scrolling.
        View row = lv.getChildAt(5 - lv.getFirstVisiblePosition());
        // A filler cure's row keeps the complete button hidden.
        assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.cureComplete).getVisibility());
        row.findViewById(R.id.cureComplete).performClick();
        assertEquals(ItemStatus.COMPLETED, db().getCure(over).status);
        // Completing the cure also removes its reminder.
        assertNull(db().findCureReminder(son, over));
    }

    // a cure's reminder, its intakes by day, their editors and the cure's editor
    @Test
    public void cureReminderAndIntakes() {
        remindersOn();
        long c = cure(medicine("ASPIRIN"), ItemStatus.ACTIVE, 0, 0, 0);
        Activity a = open(show(EventType.CURE));
        list(a).getChildAt(0).findViewById(R.id.reminderV).performClick();
        // The reminder icon opens the reminder that the list load created for this cure.
        assertEditor(started(a), ActionType.MOD, EventType.REMINDER, db().findCureReminder(son, c).idReminder);

        // Two intakes today, so the intake list shows one day group holding two children.
        db().recordIntake(son, c, new DateValue(), new TimeValue("08:00"), ago(60));
        db().recordIntake(son, c, new DateValue(), new TimeValue("09:00"), ago(30));
        list(a).getChildAt(0).performClick();
        Intent intakes = started(a);
        assertOpens(intakes, ShowFeatureDataActivity.class, EventType.MEDICINE_INTAKE);
        assertEquals(c, intakes.getLongExtra("id_cure", 0));
        a = open(intakes);
        assertEquals("Intakes of ASPIRIN for Ann", text(a.findViewById(android.R.id.content), R.id.titleTV));
        ExpandableListView el = groups(a);
        assertEquals(1, el.getExpandableListAdapter().getGroupCount());
        assertEquals(2, el.getExpandableListAdapter().getChildrenCount(0));
        // Flat position 1 is the first intake under the expanded day, since position 0 is the
        // group header itself.
        el.performItemClick(null, 1, 0);
        Intent edit = started(a);
        assertEditor(edit, ActionType.MOD, EventType.MEDICINE_INTAKE, ((com.cynolix.marypappins.db.model.MedicineTakingsDataModel) el.getExpandableListAdapter().getChild(0, 0)).idMedicineTaking);
        assertEquals(c, edit.getLongExtra("id_cure", 0));
        clickAdd(a);
        edit = started(a);
        assertEditor(edit, ActionType.NEW, EventType.MEDICINE_INTAKE, null);
        assertEquals(c, edit.getLongExtra("id_cure", 0));
        // The intake list's edit item opens the cure editor with the cure's id from id_cure.
        select(a, R.id.action_edit);
        assertEditor(started(a), ActionType.MOD, EventType.CURE, c);
    }

    // the medicines list from the cures menu; add and edit; "add_medicine" opens the editor at once
    @Test
    public void medicines() {
        long m = medicine("ASPIRIN");
        Activity a = open(show(EventType.CURE));
        select(a, R.id.action_manage_medicine);
        Intent medicines = started(a);
        assertOpens(medicines, ShowFeatureDataActivity.class, EventType.MEDICINE);
        a = open(medicines);
        ListView lv = list(a);
        assertEquals("ASPIRIN", text(lv.getAdapter().getView(0, null, lv), R.id.medicine_name));
        lv.performItemClick(null, 0, 0);
        assertEditor(started(a), ActionType.MOD, EventType.MEDICINE, m);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.MEDICINE, null);
        // With "add_medicine" set, the medicines list immediately starts the new-medicine editor.
        a = open(show(EventType.MEDICINE).putExtra("add_medicine", "ok"));
        assertEditor(started(a), ActionType.NEW, EventType.MEDICINE, null);
    }

    // feeds of the last 15 days by day with the day's total, all on demand
    @Test
    public void feedHistory() {
        // Two feeds today, 120 + 90 = 210 ml, and a third 20 days ago that only "show all" brings
        // in as a second day group.
        feed(ago(60), FeedingSide.BIBERON, 120);
        feed(ago(60), FeedingSide.LEFT, 90);
        feed(ago(20 * DAY), FeedingSide.RIGHT, 60);
        Activity a = open(show(EventType.FEED));
        ExpandableListView el = groups(a);
        assertEquals(1, el.getExpandableListAdapter().getGroupCount());
        View header = el.getExpandableListAdapter().getGroupView(0, true, null, el);
        assertEquals("Total 210 ml", text(header, R.id.feedDailyQuantity));
        select(a, R.id.action_filter_show_all);
        assertEquals(2, el.getExpandableListAdapter().getGroupCount());
        el.performItemClick(null, 1, 0);
        assertEditor(started(a), ActionType.MOD, EventType.FEED, ((FeedsDataModel) el.getExpandableListAdapter().getChild(0, 0)).idFeed);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.FEED, null);
    }

    // the graph menus of the feed and weight lists
    @Test
    public void graphs() {
        Activity a = open(show(EventType.FEED));
        select(a, R.id.action_graph);
        Intent g = started(a);
        assertEquals(GraphActivity.class.getName(), g.getComponent().getClassName());
        // The graph type is passed as a lower-case string, not as an enum name.
        assertEquals("feed", g.getStringExtra("type"));
        a = open(show(EventType.WEIGHT));
        select(a, R.id.action_graph);
        assertEquals("weight", started(a).getStringExtra("type"));
    }

    // last weight, daily target from it, today's bottle and overall totals, today's feeds
    @Test
    public void dailyReport() {
        WeightsDataModel w = new WeightsDataModel();
        w.idSon = son;
        w.weight = 4.0;
        w.timestamp = ago(DAY);
        // The last weight, 4.0 Kg from yesterday, is the value the 650.0 ml daily target is
        // derived from.
        db().insertWeight(w);
        feed(ago(0), FeedingSide.BIBERON, 120);
        feed(ago(0), FeedingSide.LEFT, 30);
        // A feed three days ago counts in neither of today's totals.
        feed(ago(3 * DAY), FeedingSide.BIBERON, 500);
        Activity a = open(show(EventType.DAILY_REPORT));
        assertEquals("4.0 Kg", text(a.findViewById(R.id.lastWeight), R.id.customValue));
        assertEquals("650.0 ml", text(a.findViewById(R.id.maxQuantity), R.id.customValue));
        // Only today's BIBERON feed counts here (120), while the total adds the LEFT feed: 120 +
        // 30 = 150.
        assertEquals("120.0 ml", text(a.findViewById(R.id.currentQuantity), R.id.customValue));
        assertEquals("150.0 ml", text(a.findViewById(R.id.currentQuantityTotal), R.id.customValue));
        ListView lv = list(a);
        // Today's two feeds are listed; the older feed is left out.
        assertEquals(2, lv.getCount());
        lv.performItemClick(null, 0, 0);
        assertEditor(started(a), ActionType.MOD, EventType.FEED, ((FeedsDataModel) lv.getItemAtPosition(0)).idFeed);
    }

    // diapers of the last 15 days by day, all on demand
    @Test
    public void diapers() {
        // One diaper from a minute ago and one from 20 days ago, so the default view has one day
        // and "show all" has two.
        for (long t : new long[]{ago(60), ago(20 * DAY)}) {
            DiapersDataModel d = new DiapersDataModel();
            d.idSon = son;
            d.diaperType = "PEE";
            d.dateFeed = date(t);
            d.timeFeed = new TimeValue("10:00");
            db().insertDiaper(d);
        }
        Activity a = open(show(EventType.DIAPER));
        ExpandableListView el = groups(a);
        assertEquals(1, el.getExpandableListAdapter().getGroupCount());
        select(a, R.id.action_filter_show_all);
        assertEquals(2, el.getExpandableListAdapter().getGroupCount());
        el.performItemClick(null, 1, 0);
        assertEditor(started(a), ActionType.MOD, EventType.DIAPER, ((DiapersDataModel) el.getExpandableListAdapter().getChild(0, 0)).idDiaper);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.DIAPER, null);
    }

    // temperatures of the last 15 days, all on demand, sent by mail as CSV
    @Test
    public void temperatures() throws Exception {
        for (long t : new long[]{ago(60), ago(20 * DAY)}) {
            TemperaturesDataModel m = new TemperaturesDataModel();
            m.idSon = son;
            m.temperature = 38.5;
            m.timestamp = t;
            db().insertTemperature(m);
        }
        Activity a = open(show(EventType.TEMPERATURE));
        ListView lv = list(a);
        assertEquals(1, lv.getCount());
        // The toast names the default filter when the list loads.
        assertEquals("Last 2 weeks", ShadowToast.getTextOfLatestToast());
        select(a, R.id.action_filter_show_all);
        assertEquals(2, lv.getCount());
        lv.performItemClick(null, 1, 0);
        assertEditor(started(a), ActionType.MOD, EventType.TEMPERATURE, ((TemperaturesDataModel) lv.getItemAtPosition(1)).idTemperature);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.TEMPERATURE, null);
        select(a, R.id.action_send_mail);
        // The started intent wraps the mail in Intent.EXTRA_INTENT, and the ACTION_SEND intent is
        // read from that extra.
        Intent mail = started(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Temperatures of Ann", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        File csv = new File(Environment.getExternalStorageDirectory(), "temp_poppate/temperatures.csv");
        assertEquals("38.5;\"" + date(ago(60)) + "\"", Files.readAllLines(csv.toPath()).get(1));
    }

    // weights, grams shown as Kg without changing what the mail sends
    @Test
    public void weights() throws Exception {
        WeightsDataModel w = new WeightsDataModel();
        w.idSon = son;
        // Stored in grams; the list shows 3.5 Kg while the CSV keeps 3500.0.
        w.weight = 3500.0;
        w.timestamp = ago(DAY);
        long id = db().insertWeight(w);
        Activity a = open(show(EventType.WEIGHT));
        ListView lv = list(a);
        assertEquals("3.5 Kg", text(lv.getAdapter().getView(0, null, lv), R.id.value));
        lv.performItemClick(null, 0, 0);
        assertEditor(started(a), ActionType.MOD, EventType.WEIGHT, id);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.WEIGHT, null);
        select(a, R.id.action_send_mail);
        Intent mail = started(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Weights of Ann", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        File csv = new File(Environment.getExternalStorageDirectory(), "temp_poppate/weights.csv");
        assertEquals("3500.0;\"" + date(ago(DAY)) + "\"", Files.readAllLines(csv.toPath()).get(1));
    }

    // heights with their unit; add and edit
    @Test
    public void heights() {
        HeightsDataModel h = new HeightsDataModel();
        h.idSon = son;
        h.height = 50.0;
        h.timestamp = ago(DAY);
        long id = db().insertHeight(h);
        Activity a = open(show(EventType.HEIGHT));
        ListView lv = list(a);
        assertEquals("50.0 cm", text(lv.getAdapter().getView(0, null, lv), R.id.value));
        lv.performItemClick(null, 0, 0);
        assertEditor(started(a), ActionType.MOD, EventType.HEIGHT, id);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.HEIGHT, null);
    }

    // notes of the last 15 days, all on demand; add and edit
    @Test
    public void notes() {
        for (long t : new long[]{ago(60), ago(20 * DAY)}) {
            NotesDataModel n = new NotesDataModel();
            n.idSon = son;
            n.notes = "slept";
            n.dateNote = date(t);
            n.timeNote = new TimeValue("10:00");
            db().addNote(n);
        }
        Activity a = open(show(EventType.NOTE));
        ListView lv = list(a);
        assertEquals(1, lv.getCount());
        assertEquals("Last 2 weeks", ShadowToast.getTextOfLatestToast());
        select(a, R.id.action_filter_show_all);
        assertEquals(2, lv.getCount());
        assertEquals("slept", text(lv.getAdapter().getView(0, null, lv), R.id.value));
        lv.performItemClick(null, 0, 0);
        assertEditor(started(a), ActionType.MOD, EventType.NOTE, ((NotesDataModel) lv.getItemAtPosition(0)).idNote);
        clickAdd(a);
        assertEditor(started(a), ActionType.NEW, EventType.NOTE, null);
    }

    // reminders described; switched off they are saved and their alarm cancelled, switched on or tapped they open the editor
    @Test
    public void reminders() {
        long c = cure(medicine("ASPIRIN"), ItemStatus.ACTIVE, 0, 0, 0);
        // A feed reminder has no cure, so -1 is passed as the cure id.
        ReminderDataModel feed = reminder(ItemType.FEED, -1, true);
        ReminderDataModel cure = reminder(ItemType.CURE, c, false);
        Activity a = open(show(EventType.REMINDER));
        ListView lv = list(a);
        assertEquals(2, lv.getCount());
        View feedRow = lv.getChildAt(0), cureRow = lv.getChildAt(1);
        assertEquals("Feeds", text(feedRow, R.id.descriptionV));
        assertEquals("ASPIRIN", text(cureRow, R.id.descriptionV));
        // Switching an active reminder off saves it on the spot and starts nothing, as the null
        // below shows.
        feedRow.findViewById(R.id.activeCB).performClick();
        assertFalse(db().getReminder(feed.idReminder).active);
        assertNull(started(a));
        // Switching an inactive reminder on opens its editor instead of saving it.
        cureRow.findViewById(R.id.activeCB).performClick();
        assertEditor(started(a), ActionType.MOD, EventType.REMINDER, cure.idReminder);
        feedRow.performClick();
        assertEditor(started(a), ActionType.MOD, EventType.REMINDER, feed.idReminder);
    }

    // the cure row: countdown before the start, dose button while doses are due, complete button once the last dose is a week old
    @Test
    public void cureRows() {
        long m = medicine("ASPIRIN");
        // Rows follow insertion order: 0 starts in two days, 1 has taken its one daily dose, 2's
        // last dose is 8 days old, 3 began 11 days ago with 20 days (day 12 of 20), and 4's single
        // day is over.
        cure(m, ItemStatus.ACTIVE, -2, 3, 1);
        long taken = cure(m, ItemStatus.ACTIVE, 0, 0, 1);
        long stale = cure(m, ItemStatus.ACTIVE, 10, 0, 0);
        cure(m, ItemStatus.ACTIVE, 11, 20, 2);
        cure(m, ItemStatus.ACTIVE, 12, 1, 2);
        db().recordIntake(son, taken, new DateValue(), new TimeValue(), ago(60));
        db().recordIntake(son, stale, date(ago(8 * DAY)), new TimeValue(), ago(8 * DAY));
        Activity a = open(show(EventType.CURE));
        ListView lv = list(a);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("3", text(row, R.id.cureRemainingDayValue));
        // Before the start there is no dose count to show.
        assertEquals(View.GONE, row.findViewById(R.id.cureTodayDoseValue).getVisibility());
        row = lv.getAdapter().getView(1, null, lv);
        // One dose taken of one due, so the dose button is hidden.
        assertEquals("1 / 1", text(row, R.id.cureTodayDoseValue));
        assertEquals(View.GONE, row.findViewById(R.id.cureSign).getVisibility());
        row = lv.getAdapter().getView(2, null, lv);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cureSign).getVisibility());
        assertEquals("Last dose over 7 days ago", text(row, R.id.cureTimeStartTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cureComplete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.reminderV).getVisibility());
        // a row recycled from a cure whose days ran out is titled again for the next cure
        row = lv.getAdapter().getView(4, null, lv);
        assertEquals("Completed", text(row, R.id.cureRemainingDayTitle));
        // Row 4's view is passed as the convertView for position 3, which is how a ListView
        // recycles rows.
        row = lv.getAdapter().getView(3, row, lv);
        assertEquals("Day", text(row, R.id.cureRemainingDayTitle));
        assertEquals("12 / 20", text(row, R.id.cureRemainingDayValue));
        row = lv.getAdapter().getView(0, lv.getAdapter().getView(4, null, lv), lv);
        assertEquals("Day", text(row, R.id.cureRemainingDayTitle));
    }
}
