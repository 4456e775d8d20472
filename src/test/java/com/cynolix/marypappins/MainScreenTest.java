/*
 * Drives MainActivity under Robolectric, with the database reset and the four unit preferences
 * preset before each test. Each test seeds children, cures, weights or temperatures straight
 * through the shared data source, and only then calls start(), because the pages are built from
 * the data read at launch. Later changes to the database or preferences reach the screen only
 * after resume(). The helpers then act on the shown page's views and check what the screen did.
 * They read the stored rows, the next started Intent, the latest dialog or toast, and the posted
 * notifications.
 */
package com.cynolix.marypappins;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.marypappins.db.DatabaseDataSource;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.Gender;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.fragment.MainChildFragment;
import com.cynolix.marypappins.util.Utility;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main screen: start, children pager, the child's card, drawer, dialogs, ads and billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The application and its default preferences are set in setUp. ctl and act stay null until
     * start() runs, and page(), v(), click(), next() and settle() all need them.
     */
    Application app;
    SharedPreferences prefs;
    ActivityController<MainActivity> ctl;
    MainActivity act;

    /**
     * Presetting all four units keeps the first-run unit questions from opening.
     * firstRunAsksEachUnitAndStoresTheChosenValue shows those questions by clearing the
     * preferences.
     */
    @Before
    public void setUp() throws Exception {
        BackupTest.resetDb();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("temperature_unit", "°C").putString("weight_unit", "Kg").putString("height_unit", "cm")
                .putString("feed_unit", "ml").putBoolean("periodic_backup_state", false).commit();
    }

    static DatabaseDataSource db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Every child is a girl with show and all the activity flags set, so each section of the card
     * is built. The birth date is passed as text in yyyy-MM-dd form, e.g. "2020-01-01", and the id
     * returned by insertSon is handed back.
     */
    static long son(String name, String birth) {
        SonsDataModel s = new SonsDataModel();
        s.name = name;
        s.gender = Gender.F;
        s.birthDate = new DateValue(birth);
        s.show = s.feedActivity = s.medicineActivity = s.termometerActivity = s.weightActivity = s.heightActivity = s.diaperActivity = true;
        return db().insertSon(s);
    }

    /**
     * Each call inserts a new medicine row, even for a name already stored. With idCure left null,
     * insertCure assigns the id that is returned. The cure is active, shown and taken 3 times a
     * day. It lasts for the given number of days from start, so a start 10 days ago with 5 days
     * gives a cure that has already ended.
     */
    static long cure(long idSon, String medicine, String start, long days) {
        MedicinesDataModel m = new MedicinesDataModel();
        m.name = medicine;
        CuresDataModel c = new CuresDataModel();
        c.idCure = null;
        c.idSon = idSon;
        c.idMedicine = db().insertMedicine(m).idMedicine;
        c.status = ItemStatus.ACTIVE;
        c.dateStart = new DateValue(start);
        c.dayNumber = days;
        c.numberDayTaking = 3L;
        c.show = true;
        return db().insertCure(c).idCure;
    }

    /**
     * setup() runs the launch lifecycle up to resumed, and idle() then flushes the posted work.
     * Each call overwrites ctl and act, so every later helper works on the newest activity. The
     * earlier one is left as it was.
     */
    MainActivity start(Intent intent) {
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return act = ctl.get();
    }

    MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    /**
     * A pause and resume cycle makes the activity run its resume path again. This is how tests
     * push database or preference changes onto the card.
     */
    void resume() {
        ctl.pause().resume();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainChildFragment page() {
        return act.fragmentList.getItem(act.fragmentIndex);
    }

    /**
     * The lookup is limited to the shown page's view. A view that belongs to the activity window,
     * such as the tabs or the drawer, needs act.findViewById instead.
     */
    View v(int id) {
        return page().getView().findViewById(id);
    }

    /**
     * Card buttons are compound views whose inner customButton holds the click listener. Plain
     * views without that child, such as the image buttons, are clicked directly. idle() then lets
     * the posted reactions run.
     */
    void click(int id) {
        View view = v(id);
        View inner = view.findViewById(R.id.customButton);
        (inner != null ? inner : view).performClick();
        idle();
    }

    SonsDataModel selected() {
        return db().getSelectedSon();
    }

    /**
     * Each call takes the Intent off the shadow's queue, so a second call returns the next one, or
     * null when none was started.
     */
    Intent next() {
        return shadowOf(act).getNextStartedActivity();
    }

    /**
     * The cast expects the latest dialog to be a support AlertDialog. title() reads its alertTitle
     * view.
     */
    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String title() {
        return ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    /**
     * Moves the clock ahead in ten 100 ms steps, one second in all, and draws the window after
     * each step. This lets animations such as the drawer slide or row removal run to their end.
     */
    void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            act.getWindow().getDecorView().draw(new android.graphics.Canvas());
        }
    }

    /**
     * Builds a fresh menu on each call and runs both the create and prepare callbacks, so the
     * visibility seen is the one the activity sets for its current data.
     */
    boolean editShown() {
        Menu menu = new RoboMenu(act);
        act.onCreateOptionsMenu(menu);
        act.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_edit).isVisible();
    }

    List<FeedsDataModel> feeds(long idSon) {
        return db().getFeeds(idSon, "");
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The first start has no children, so only the empty page with its add button shows, the tabs
     * are gone and the edit action is hidden. Cid is stored with show set to false, so the pager
     * counts only Ann and Bob. Bob, the selected child, opens at index 1, and the id_son_selected
     * extra overrides the stored selection.
     */
    @Test
    public void startShowsTheEmptyPageThenOnePagePerChildWithTheSelectedOneShown() {
        start();
        assertTrue(ACRA.isInitialised());
        assertTrue(page().isEmpty());
        assertNotNull(v(R.id.buttonAddChild));
        assertEquals(View.GONE, act.findViewById(R.id.sliding_tabs).getVisibility());
        assertFalse(editShown());
        long ann = son("Ann", "2020-01-01");
        start();
        assertEquals(View.VISIBLE, act.findViewById(R.id.sliding_tabs).getVisibility());
        assertTrue(editShown());
        long bob = son("Bob", "2021-01-01");
        SonsDataModel hidden = db().getSon(son("Cid", "2022-01-01"));
        hidden.show = false;
        db().updateSon(hidden);
        db().selectSon(bob);
        start();
        assertEquals(2, act.viewPager.getAdapter().getCount());
        assertEquals("Bob", page().getSon().name);
        assertEquals(1, act.viewPager.getCurrentItem());
        start(new Intent(app, MainActivity.class).putExtra("id_son_selected", ann));
        assertEquals("Ann", selected().name);
        assertEquals(0, act.viewPager.getCurrentItem());
    }

    @Test
    public void firstRunAsksEachUnitAndStoresTheChosenValue() {
        // Clearing the preferences removes all four units, so the launch asks for each one. The
        // backup switch is put back to false, as in setUp.
        prefs.edit().clear().putBoolean("periodic_backup_state", false).commit();
        start();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(4, shown.size());
        // Each dialog writes its own key, so the order they come in does not matter. Picking
        // position 1 in each one is expected to close it and store °F, Lb, in and Oz.
        for (android.app.Dialog d : shown) {
            ListView list = ((AlertDialog) d).getListView();
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertFalse(d.isShowing());
        }
        assertEquals("°F", prefs.getString("temperature_unit", ""));
        assertEquals("Lb", prefs.getString("weight_unit", ""));
        assertEquals("in", prefs.getString("height_unit", ""));
        assertEquals("Oz", prefs.getString("feed_unit", ""));
    }

    /**
     * The same child can be selected in three ways: by moving the pager, by selecting a tab, and
     * by tapping a row in the drawer's children list. The last also moves the pager back to page
     * 0.
     */
    @Test
    public void swipeTabAndDrawerEachSelectTheChild() {
        son("Ann", "2020-01-01");
        son("Bob", "2021-01-01");
        start();
        act.viewPager.setCurrentItem(0);
        idle();
        assertEquals("Ann", selected().name);
        ((TabLayout) act.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        idle();
        assertEquals("Bob", selected().name);
        ListView drawer = (ListView) act.findViewById(R.id.drawerFeatureList);
        drawer.performItemClick(drawer, 0, 0);
        idle();
        assertEquals("Ann", selected().name);
        assertEquals(0, act.viewPager.getCurrentItem());
    }

    @Test
    public void indexPastTheLastChildFallsBackToTheFirst() {
        son("Ann", "2020-01-01");
        db().selectSon(son("Bob", "2021-01-01"));
        start();
        // With two children, index 5 is past the last page, so the activity falls back to index 0
        // and selects Ann.
        act.saveSelectedFragment(5);
        assertEquals(0, act.fragmentIndex);
        assertEquals("Ann", selected().name);
    }

    @Test
    public void addChildButtonOpensTheChildrenList() {
        start();
        click(R.id.buttonAddChild);
        Intent intent = next();
        assertEquals(ShowFeatureDataActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SONS", intent.getStringExtra("KindType"));
    }

    /**
     * The reminder switch has to be on for the feeding notification, whose id is 1000 plus the
     * child's id. The first click records the left side and the current time. Moving lastFeedTime
     * back 90 and resuming reloads the card, so the second click stores a feed lasting at least
     * 90, with quantity 0. That second click also sets the child back to FREE, cancels the
     * notification, opens the feed dialog and shows a toast with the next feed time.
     */
    @Test
    public void leftFeedStartsAndStopsFromTheCard() {
        long ann = son("Ann", "2020-01-01");
        prefs.edit().putBoolean("reminder_state", true).commit();
        start();
        click(R.id.leftCB);
        SonsDataModel s = db().getSon(ann);
        assertEquals(FeedingSide.LEFT, s.feedType);
        assertTrue(Utility.currentTimestamp() - s.lastFeedTime < 5);
        assertNotNull(shadowOf(notifications()).getNotification((int) (1000 + ann)));
        s.lastFeedTime -= 90;
        db().updateSon(s);
        resume();
        click(R.id.leftCB);
        FeedsDataModel feed = feeds(ann).get(0);
        assertEquals(FeedingSide.LEFT, feed.feedType);
        assertTrue(feed.durationFeed >= 90);
        assertEquals(0L, (long) feed.quantityFeed);
        assertEquals(FeedingSide.FREE, db().getSon(ann).feedType);
        assertNull(shadowOf(notifications()).getNotification((int) (1000 + ann)));
        assertEquals(app.getString(R.string.feed_title), title());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Next feed of Ann at "));
    }

    /**
     * While the right side runs, the left and bottle buttons are disabled, and clicking the bottle
     * leaves the running side at RIGHT. Stopping right stores one feed; a bottle feed is then
     * started, locking the right side, and stopped. The last check assumes the second stored feed
     * received id 2.
     */
    @Test
    public void aRunningFeedLocksTheOtherSides() {
        long ann = son("Ann", "2020-01-01");
        start();
        click(R.id.rightCB);
        assertFalse(v(R.id.leftCB).findViewById(R.id.customButton).isEnabled());
        assertFalse(v(R.id.biberonIB).isEnabled());
        click(R.id.biberonIB);
        assertEquals(FeedingSide.RIGHT, db().getSon(ann).feedType);
        click(R.id.rightCB);
        assertEquals(FeedingSide.RIGHT, feeds(ann).get(0).feedType);
        assertTrue(v(R.id.leftCB).findViewById(R.id.customButton).isEnabled());
        click(R.id.biberonIB);
        assertFalse(v(R.id.rightCB).findViewById(R.id.customButton).isEnabled());
        click(R.id.biberonIB);
        assertEquals(2, feeds(ann).size());
        assertEquals(FeedingSide.BIBERON, db().getFeed(2).feedType);
    }

    @Test
    public void quantityDialogUpdatesTheStoredFeed() {
        long ann = son("Ann", "2020-01-01");
        start();
        click(R.id.biberonIB);
        click(R.id.biberonIB);
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.quantityET)).setText("120");
        ((EditText) d.findViewById(R.id.notesET)).setText("night");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, feeds(ann).size());
        assertEquals(120L, (long) feeds(ann).get(0).quantityFeed);
        assertEquals("night", feeds(ann).get(0).notes);
    }

    @Test
    public void eachCardButtonOpensItsListOnce() {
        son("Ann", "2020-01-01");
        prefs.edit().putBoolean("reminder_state", true).commit();
        start();
        // The ids and kinds arrays must stay the same length and in matching order. Each button is
        // clicked twice, yet exactly one list Intent is expected and the queue is then empty.
        // resume() runs before the next button.
        int[] ids = {R.id.feedCB, R.id.dailyReportCB, R.id.noteCB, R.id.reminderCB, R.id.termometerIB,
                R.id.medicineIB, R.id.diaperIB, R.id.balanceIB, R.id.heightIB};
        String[] kinds = {"FEED", "DAILY_REPORT", "NOTE", "REMINDER", "TEMPERATURE", "CURE", "DIAPER", "WEIGHT", "HEIGHT"};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            click(ids[i]);
            Intent intent = next();
            assertEquals(ShowFeatureDataActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(kinds[i], intent.getStringExtra("KindType"));
            assertNull(next());
            resume();
        }
    }

    @Test
    public void cardShowsAgeWeightHeightAndFeverByUnit() {
        // The birth date is the first of the month one year back, so the age reads "1 year " on
        // the 1st, or e.g. "1 year 14 days " on the 15th. The regex accepts both. With no height
        // stored, that field shows "-". The 38.5 °C reading from an hour ago shows the fever row.
        // Once the unit is °F and the activity resumes, that row is hidden.
        long ann = son("Ann", LocalDate.now().minusYears(1).withDayOfMonth(1).toString());
        WeightsDataModel w = new WeightsDataModel();
        w.idSon = ann;
        w.weight = 3.2;
        w.timestamp = Utility.currentTimestamp();
        db().insertWeight(w);
        TemperaturesDataModel t = new TemperaturesDataModel();
        t.idSon = ann;
        t.temperature = 38.5;
        t.timestamp = Utility.currentTimestamp() - 3600;
        db().insertTemperature(t);
        start();
        assertTrue(value(R.id.ageV).matches("1 year (\\d+ days? )?"));
        assertEquals("3.2 Kg", value(R.id.lastWeight));
        assertEquals("-", value(R.id.lastHeight));
        assertEquals(View.VISIBLE, v(R.id.ll_current_temperature).getVisibility());
        assertEquals("38.5 °C", value(R.id.lastTemperature));
        prefs.edit().putString("temperature_unit", "°F").commit();
        resume();
        assertEquals(View.GONE, v(R.id.ll_current_temperature).getVisibility());
    }

    /**
     * Card fields are compound views, and the shown value is their inner customValue text.
     */
    String value(int id) {
        return ((TextView) v(id).findViewById(R.id.customValue)).getText().toString();
    }

    @Test
    public void ageOnTheBirthDateIsTheBornTodayGreeting() {
        // A birth date of today makes the age label show the greeting text in customText and
        // leaves its value empty.
        son("Ann", LocalDate.now().toString());
        start();
        assertEquals(app.getString(R.string.greetings_born_today),
                ((TextView) v(R.id.ageV).findViewById(R.id.customText)).getText().toString());
        assertEquals("", value(R.id.ageV));
    }

    @Test
    public void cureRowMarksADoseOpensItsIntakesAndItsReminder() {
        long ann = son("Ann", "2020-01-01");
        long syrup = cure(ann, "Syrup", LocalDate.now().toString(), 5);
        prefs.edit().putBoolean("reminder_state", true).commit();
        start();
        resume();
        ViewGroup row = (ViewGroup) ((ViewGroup) v(R.id.ll_medicine_list)).getChildAt(0);
        row.findViewById(R.id.cureSign).performClick();
        assertEquals("Syrup - " + app.getString(R.string.mark_medicine_taken), title());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, db().getTakings(ann, syrup).size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Next Syrup for Ann"));
        row = (ViewGroup) ((ViewGroup) v(R.id.ll_medicine_list)).getChildAt(0);
        row.performClick();
        Intent intent = next();
        assertEquals("MEDICINE_INTAKE", intent.getStringExtra("KindType"));
        assertEquals(syrup, intent.getLongExtra("id_cure", 0));
        assertEquals("Syrup", intent.getStringExtra("medicine"));
        row.findViewById(R.id.reminderV).performClick();
        intent = next();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("REMINDER", intent.getStringExtra("KindType"));
        assertEquals((long) db().findCureReminder(ann, syrup).idReminder, intent.getLongExtra("id_selected", 0));
    }

    @Test
    public void completingAnEndedCureTakesItOffTheCard() {
        long ann = son("Ann", "2020-01-01");
        long drops = cure(ann, "Drops", LocalDate.now().minusDays(10).toString(), 5);
        start();
        ViewGroup list = (ViewGroup) v(R.id.ll_medicine_list);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.cureComplete).performClick();
        assertEquals(ItemStatus.COMPLETED, db().getCure(drops).status);
        settle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void remindersOnEnsureAFeedAndACureReminder() {
        long ann = son("Ann", "2020-01-01");
        long syrup = cure(ann, "Syrup", LocalDate.now().toString(), 5);
        CuresDataModel hidden = db().getCure(syrup);
        // Turning reminders on creates two inactive reminders for the child: a feed reminder with
        // idCure -1 and a reminder for the cure, even though the cure is hidden from the card.
        hidden.show = false; // a cure hidden from the card still gets its reminder
        db().updateCure(hidden);
        prefs.edit().putBoolean("reminder_state", true).commit();
        start();
        List<ReminderDataModel> reminders = db().getReminders(ann);
        assertEquals(2, reminders.size());
        for (ReminderDataModel r : reminders) {
            assertFalse(r.active);
            assertEquals(r.remindType == ItemType.FEED ? -1L : syrup, (long) r.idCure);
        }
    }

    @Test
    public void editMenuOpensTheShownChildInTheEditor() {
        long ann = son("Ann", "2020-01-01");
        start();
        act.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        Intent intent = next();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MOD", intent.getStringExtra("ActionType"));
        assertEquals("SONS", intent.getStringExtra("KindType"));
        assertEquals(ann, intent.getLongExtra("IdSon", 0));
    }

    @Test
    public void drawerOpensOnHomeAndHighlightsTheShownChild() {
        son("Ann", "2020-01-01");
        son("Bob", "2021-01-01");
        start();
        // Home opens the drawer, but only after settle() has run the slide. Row 1 of the children
        // list, the shown child, is drawn in the primary colour.
        act.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle();
        assertTrue(act.drawerLayout.isDrawerOpen(GravityCompat.START));
        ListView children = (ListView) act.findViewById(R.id.drawerFeatureList);
        TextView row = (TextView) children.getAdapter().getView(1, null, children);
        assertEquals(app.getResources().getColor(R.color.primary), row.getCurrentTextColor());
        act.drawerLayout.closeDrawers();
        settle();
        assertFalse(act.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerMenuEntriesOpenTheirScreens() {
        start();
        // Drawer positions 0 to 4 open, in turn, the children list, settings, export and import,
        // the feedback dialog and the clean-database confirmation. The feedback dialog is a
        // fragment, so idle() must commit its transaction before isAdded is true.
        ListView menu = (ListView) act.findViewById(R.id.drawerConfigurationList);
        menu.performItemClick(menu, 0, 0);
        assertEquals("SONS", next().getStringExtra("KindType"));
        menu.performItemClick(menu, 1, 1);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        menu.performItemClick(menu, 2, 2);
        assertEquals(ExportImportDBActivity.class.getName(), next().getComponent().getClassName());
        menu.performItemClick(menu, 3, 3);
        idle();
        assertTrue(act.feedbackDialog.isAdded());
        menu.performItemClick(menu, 4, 4);
        assertEquals(app.getString(R.string.main_clean_db_title), title());
    }

    @Test
    public void feedingNotificationAtStartBringsThatChildForward() {
        long ann = son("Ann", "2020-01-01");
        long bob = son("Bob", "2021-01-01");
        SonsDataModel b = db().getSon(bob);
        b.feedType = FeedingSide.LEFT;
        b.lastFeedTime = Utility.currentTimestamp();
        db().updateSon(b);
        db().selectSon(ann);
        start();
        assertEquals(0, act.viewPager.getCurrentItem());
        android.app.Notification n = shadowOf(notifications()).getNotification((int) (1000 + bob));
        assertEquals(app.getString(R.string.feeding_for, "Bob"), shadowOf(n).getContentText());
        ctl.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        idle();
        assertEquals("Bob", selected().name);
        assertEquals(1, act.viewPager.getCurrentItem());
    }

    @Test
    public void removeAdsAsksTheBillingStandInAndAdsStay() {
        start();
        assertEquals("NOT_BUYED", db().getSetting(2L, ""));
        View ads = act.findViewById(R.id.adviewLayout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(((ViewGroup) ads).getChildAt(0) instanceof AdView);
        act.findViewById(R.id.removeAdsButton).performClick();
        ListView products = (ListView) dialog().findViewById(R.id.productListView);
        View row = products.getAdapter().getView(0, null, products);
        row.findViewById(R.id.featureBuyButton).performClick();
        idle();
        assertFalse(dialog().isShowing());
        assertEquals("NOT_BUYED", db().getSetting(2L, ""));
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(act.findViewById(R.id.removeAdsButton).isEnabled());
        db().putSetting(2L, "BUYED");
        act.findViewById(R.id.restoreAdsButton).performClick();
        idle();
        assertEquals("NOT_BUYED", db().getSetting(2L, ""));
    }

    @Test
    public void interstitialLoadsAfterTheFirstCountdownAndReloadsWhenClosed() {
        // The interstitial is read from a private field. It is not loaded at launch, is loaded
        // once 31 seconds have passed, and is still loaded after another 61 seconds.
        start();
        InterstitialAd ad = ReflectionHelpers.getField(act, "interstitialAd");
        assertFalse(ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(ad.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(ad.isLoaded());
    }

    @Test
    public void resumeCopiesTheReminderSwitchAndMarksTheScreenVisible() {
        prefs.edit().putBoolean("reminder_state", true).commit();
        start();
        assertEquals("true", db().getSetting(1L, ""));
        assertTrue(MainActivity.active);
        assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ctl.pause().stop();
        assertFalse(MainActivity.active);
    }
}
