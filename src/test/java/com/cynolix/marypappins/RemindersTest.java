/*
 * Robolectric tests that drive reminders the way Android does. Each test resets the database,
 * inserts two children ("Bob", then "Anna") and turns the reminder preference on. Reminders are
 * then saved with ReminderDataModel, armed through AlarmReminderReceiver.setAlarm and fired from
 * the shadow AlarmManager. The tests check the posted notification, the sound service that gets
 * started and the stored reminder. Tapping a notification action is replayed by building
 * ReminderActivity with the intent saved in that action's PendingIntent. All timestamps are in
 * seconds: alarmIn divides milliseconds by 1000 and feed multiplies seconds by 1000.
 */
package com.cynolix.marypappins;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.cynolix.marypappins.adapter.ReminderAdapter;
import com.cynolix.marypappins.db.DatabaseDataSource;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.enums.ScheduleType;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;
import com.cynolix.marypappins.receiver.BootReminderReceiver;
import com.cynolix.marypappins.service.ReminderSoundService;
import com.cynolix.marypappins.util.ReminderActions;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders as Android drives them: alarms fire broadcasts, notification actions open ReminderActivity. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    Application app;
    DatabaseDataSource db;
    /**
     * Ids of the two children inserted in setUp. The helpers create reminders, cures and feeds for
     * son; one test reassigns son to bob to work with a child who has no feeds.
     */
    long bob, son;
    /**
     * Shadows of the alarm and notification managers, used to read, consume and fire scheduled
     * alarms and to read posted notifications.
     */
    ShadowAlarmManager alarms;
    ShadowNotificationManager notes;

    @Before
    public void setUp() throws Exception {
        BackupTest.resetDb();
        app = RuntimeEnvironment.getApplication();
        // The same database instance serves the whole test; tearDown closes it.
        db = DatabaseManager.getInstance(app);
        // Bob is inserted first and gets no data of his own. The interval test relies on this to
        // have a child without feeds.
        SonsDataModel other = new SonsDataModel();
        other.name = "Bob";
        bob = db.insertSon(other);
        SonsDataModel s = new SonsDataModel();
        s.name = "Anna";
        son = db.insertSon(s);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // This only sets the preference. bootRearmsEveryReminderWhenRemindersAreOn shows that boot
        // rearms nothing until the database setting REMINDER_STATE_ID is also written.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("reminder_state", true).commit();
        // MainActivity.active is static. markRecordsIntakeAndRearmsFromIt sets it to true, so it
        // is cleared here and again in tearDown to keep it from leaking into other tests.
        MainActivity.active = false;
    }

    @After
    public void tearDown() {
        MainActivity.active = false;
        db.close();
    }

    static long now() {
        return Utility.currentTimestamp();
    }

    /**
     * Builds an active-flagged reminder for the current son and overrides its cure id, schedule
     * type, next due time in seconds and status. It then saves the reminder so that idReminder is
     * filled, because alarmIn, fire and the database lookups key on that id. Feed reminders pass
     * -1 as the cure.
     */
    ReminderDataModel reminder(ItemType type, long cure, ScheduleType st, long next, ReminderStatus status) {
        ReminderDataModel r = ReminderUtility.createReminder(type, true, son);
        r.idCure = cure;
        r.remindTimeType = st;
        r.nextTimestamp = next;
        r.status = status;
        db.saveReminder(r);
        return r;
    }

    /**
     * Inserts a medicine named "Syrup" and an active, shown cure that links it to son, and returns
     * the cure id. Both ids start null and are taken from the objects the insert calls return.
     */
    long cure() {
        MedicinesDataModel m = new MedicinesDataModel();
        m.idMedicine = null;
        m.name = "Syrup";
        CuresDataModel c = new CuresDataModel();
        c.idCure = null;
        c.idSon = son;
        c.idMedicine = db.insertMedicine(m).idMedicine;
        c.status = ItemStatus.ACTIVE;
        c.show = true;
        return db.insertCure(c).idCure;
    }

    /** Seconds from now at which the only alarm fires, checked to be the app's ELAPSED_REALTIME_WAKEUP broadcast. */
    long alarmIn(ReminderDataModel r) {
        List<ScheduledAlarm> all = alarms.getScheduledAlarms();
        assertEquals(1, all.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, all.get(0).getType());
        // The alarm's broadcast must carry this reminder's id under "Reminder_ID". The default of
        // -1 makes a missing extra fail the comparison.
        assertEquals((long) r.idReminder, shadowOf(all.get(0).operation).getSavedIntent().getLongExtra("Reminder_ID", -1));
        // The result is the distance from the current elapsed time to the trigger, truncated to
        // whole seconds. For example, a reminder due at now()+90 gives a trigger about 90000 ms
        // ahead, which returns 90.
        return (all.get(0).getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000;
    }

    /**
     * Fires the earliest alarm without consuming it, then idles the main looper so the broadcast
     * reaches its receiver and the receiver's work completes. Returns the notification only if
     * exactly one is posted, otherwise null.
     */
    Notification fire() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        return notes.size() == 1 ? notes.getAllNotifications().get(0) : null;
    }

    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static void assertNear(long expected, long actual) {
        // The tolerance is 61 seconds either way. An expected 600 therefore accepts any value from
        // 539 to 661.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) <= 61);
    }

    @Test
    public void feedAlarmPostsNotificationAndStartsSound() {
        // A feed reminder due in 90 s should post one notification with Snooze and Close actions.
        // Its notification id equals the reminder id, and posting it starts ReminderSoundService
        // with "start_sound".
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() + 90, ReminderStatus.ACTIVE);
        new AlarmReminderReceiver().setAlarm(app, r);
        assertNear(90, alarmIn(r));
        Notification n = fire();
        assertEquals("Mary Pappins reminder", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Feed for Anna", text(n));
        assertEquals(2, n.actions.length);
        assertEquals("Snooze", n.actions[0].title);
        assertEquals("Close", n.actions[1].title);
        assertEquals(notes.getNotification(r.idReminder.intValue()), n);
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(ReminderSoundService.class.getName(), sound.getComponent().getClassName());
        assertEquals("start_sound", sound.getAction());
    }

    @Test
    public void cureAlarmNamesMedicineAndChildWithMarkAction() {
        // A cure reminder names the medicine instead of "Feed" and adds a third action, "Taken",
        // after Snooze and Close.
        ReminderDataModel r = reminder(ItemType.CURE, cure(), ScheduleType.INTERVAL, now() + 90, ReminderStatus.ACTIVE);
        new AlarmReminderReceiver().setAlarm(app, r);
        Notification n = fire();
        assertEquals("Syrup for Anna", text(n));
        assertEquals(3, n.actions.length);
        assertEquals("Taken", n.actions[2].title);
    }

    @Test
    public void closedAlarmIsClosedNotNotified() {
        // A closed scheduled reminder that is 30 minutes overdue posts nothing when its alarm
        // fires. Instead the reminder is stored as ACTIVE with a future due time, and a new alarm
        // matches that time within one second.
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.SCHEDULED, now() - 1800, ReminderStatus.CLOSED);
        new AlarmReminderReceiver().setAlarm(app, r);
        assertNull(fire());
        ReminderDataModel saved = db.getReminder(r.idReminder);
        assertEquals(ReminderStatus.ACTIVE, saved.status);
        assertEquals(saved.nextTimestamp - now(), alarmIn(r), 1);
        assertTrue(saved.nextTimestamp > now());
    }

    /** Posts the reminder's notification and opens ReminderActivity with the intent of its action. */
    ReminderActivity tap(ReminderDataModel r, int action) {
        new AlarmReminderReceiver().setAlarm(app, r);
        Notification n = fire();
        // Clears the "start_sound" request made by fire, so the next started service seen after
        // the activity runs is the one it triggered.
        shadowOf(app).clearStartedServices();
        // Action indexes follow the order asserted above: 0 Snooze, 1 Close, 2 Taken.
        Intent i = shadowOf(n.actions[action].actionIntent).getSavedIntent();
        return Robolectric.buildActivity(ReminderActivity.class, i).setup().get();
    }

    static void assertSoundStopped() {
        // Only meaningful after tap, which cleared the earlier start request.
        assertEquals("stop_sound", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void snoozeMovesReminderBySnoozeMinutes() {
        // A snooze of "10" minutes means 600 s. After snoozing, the notification is replaced by a
        // "(snoozed)" one with a single action, and the activity finishes without opening another
        // screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("reminder_snooze_minute", "10").commit();
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() + 5, ReminderStatus.ACTIVE);
        ReminderActivity a = tap(r, 0);
        ReminderDataModel saved = db.getReminder(r.idReminder);
        assertEquals(ReminderStatus.SNOOZED, saved.status);
        assertNear(now() + 600, saved.nextTimestamp);
        assertNear(600, alarmIn(r));
        Notification n = notes.getNotification(r.idReminder.intValue());
        assertEquals("Feed for Anna (snoozed)", text(n));
        assertEquals(1, n.actions.length);
        assertSoundStopped();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void closeWithinTenMinutesKeepsTimeAndRearmsLater() {
        // The reminder is 120 s overdue when it is closed. Its due time stays unchanged, and the
        // alarm is rearmed 480 s ahead, which is 600 s after the due time minus the 120 s already
        // passed. The notification is cleared, a toast confirms the close and MainActivity is
        // opened.
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() - 120, ReminderStatus.ACTIVE);
        ReminderActivity a = tap(r, 1);
        ReminderDataModel saved = db.getReminder(r.idReminder);
        assertEquals(ReminderStatus.CLOSED, saved.status);
        assertEquals(r.nextTimestamp, saved.nextTimestamp);
        assertNear(480, alarmIn(r));
        assertEquals(0, notes.size());
        assertEquals("Feed reminder for Anna - closed", ShadowToast.getTextOfLatestToast());
        assertSoundStopped();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markRecordsIntakeAndRearmsFromIt() {
        // With MainActivity.active set, the Taken action opens no activity afterwards.
        MainActivity.active = true;
        long cure = cure();
        ReminderDataModel r = reminder(ItemType.CURE, cure, ScheduleType.INTERVAL, now() + 5, ReminderStatus.ACTIVE);
        ReminderActivity a = tap(r, 2);
        assertEquals(1, db.getTakings(son, cure).size());
        ReminderDataModel saved = db.getReminder(r.idReminder);
        assertEquals(ReminderStatus.ACTIVE, saved.status);
        // The next time is about 7200 s (two hours) after the intake, and the new alarm agrees
        // with it.
        assertNear(now() + 7200, saved.nextTimestamp);
        assertNear(7200, alarmIn(r));
        assertEquals("Syrup for Anna - taken", ShadowToast.getTextOfLatestToast());
        assertSoundStopped();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void closeOfAReminderWhoseCureIsGoneStillCloses() {
        long cure = cure();
        ReminderDataModel r = reminder(ItemType.CURE, cure, ScheduleType.INTERVAL, now() - 120, ReminderStatus.ACTIVE);
        new AlarmReminderReceiver().setAlarm(app, r);
        // The Close intent is captured before the cure is deleted, so the activity runs against a
        // reminder whose cure no longer exists.
        Intent close = shadowOf(fire().actions[1].actionIntent).getSavedIntent();
        db.deleteCure(cure);
        Robolectric.buildActivity(ReminderActivity.class, close).setup();
        assertEquals(ReminderStatus.CLOSED, db.getReminder(r.idReminder).status);
    }

    void boot() {
        // Idling the looper lets BootReminderReceiver handle the broadcast before the test
        // continues.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootRearmsEveryReminderWhenRemindersAreOn() {
        ReminderDataModel due = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() + 3600, ReminderStatus.ACTIVE);
        reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() - 120, ReminderStatus.CLOSED);
        new AlarmReminderReceiver().setAlarm(app, due);
        // Arming an alarm leaves the boot receiver enabled, so alarms can be restored after a
        // restart.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReminderReceiver.class)));
        // getNextScheduledAlarm removes the alarm from the shadow's list, unlike
        // peekNextScheduledAlarm.
        alarms.getNextScheduledAlarm(); // lost at reboot
        boot();
        // With only the preference on, boot arms nothing.
        assertEquals(0, alarms.getScheduledAlarms().size());
        db.putSetting(ReminderActions.REMINDER_STATE_ID, "true");
        boot();
        // Boot rearms both reminders, and the alarms are consumed earliest first. The closed
        // reminder, 120 s overdue, comes back at 480 s (the same ten-minute rule as closing). The
        // active reminder comes back at 3600 s.
        assertNear(480, (alarms.getNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000);
        assertNear(3600, (alarms.getNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000);
    }

    @Test
    public void soundPlaysOnStartAndStopsOnStop() {
        // Registers a 1000 ms clip for the default notification sound URI, which lets the shadow
        // media player load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the service creates. A one-element array is used
        // because the lambda cannot assign a local variable.
        ShadowMediaPlayer.setCreateListener((p, sp) -> player[0] = sp);
        ServiceController<ReminderSoundService> c = Robolectric.buildService(ReminderSoundService.class,
                new Intent(app, ReminderSoundService.class).setAction("start_sound")).create().startCommand(0, 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        ReminderUtility.stopSound(app);
        // The stop request from stopSound is fed back to the same service as its second start
        // command, after which the player must be released (END) and the service stopped.
        c.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // A stop request sent to a fresh service that never played anything still stops that
        // service.
        ReminderSoundService idle = Robolectric.buildService(ReminderSoundService.class,
                new Intent(app, ReminderSoundService.class).setAction("stop_sound")).create().startCommand(0, 1).get();
        assertTrue(shadowOf(idle).isStoppedBySelf());
    }

    void feed(long atSec) {
        FeedsDataModel f = new FeedsDataModel();
        f.idFeed = null;
        f.idSon = son;
        // The date and the time of the feed are both taken from the same instant.
        f.dateFeed.setFromMillis(atSec * 1000);
        f.timeFeed.setFromMillis(atSec * 1000);
        db.insertFeed(f);
    }

    @Test
    public void intervalFeedReminderCountsFromLastFeedElseNever() {
        feed(now() - 3600);
        feed(now() - 5 * 3600); // its id is the son's id
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, 0, ReminderStatus.CLOSED);
        ReminderUtility.activateReminder(app, r, new AlarmReminderReceiver());
        assertEquals(ReminderStatus.ACTIVE, r.status);
        assertNear(now() + 3600, r.nextTimestamp);
        assertNear(3600, alarmIn(r));
        son = bob;
        ReminderDataModel none = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, 0, ReminderStatus.CLOSED);
        ReminderUtility.activateReminder(app, none, new AlarmReminderReceiver());
        assertEquals(Long.MAX_VALUE, (long) none.nextTimestamp);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void scheduledReminderTakesNextTimeTodayElseFirstTomorrow() {
        TimeZone tz = TimeZone.getDefault();
        // The offset is noon minus the UTC time of day, so the default zone's clock reads about
        // 12:00 when the test starts. The finally block restores the original zone.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - System.currentTimeMillis() % 86400000L), "noon"));
        try {
            ReminderDataModel r = reminder(ItemType.CURE, cure(), ScheduleType.SCHEDULED, 0, ReminderStatus.ACTIVE);
            // Times are separated by '#' and may be out of order. From noon, "14:00#11:00" is due
            // at 14:00 today, 2 h ahead. In "11:00#10:00" both times have passed, so the earliest
            // time tomorrow, 10:00, is 22 h ahead. An empty list yields Long.MAX_VALUE.
            r.scheduledTimes = "14:00#11:00";
            ReminderUtility.refreshNextTime(app, r);
            assertNear(now() + 2 * 3600, r.nextTimestamp);
            r.scheduledTimes = "11:00#10:00";
            ReminderUtility.refreshNextTime(app, r);
            assertNear(now() + 22 * 3600, r.nextTimestamp);
            r.scheduledTimes = "";
            ReminderUtility.refreshNextTime(app, r);
            assertEquals(Long.MAX_VALUE, (long) r.nextTimestamp);
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void closeLaterThanTenMinutesDropsIntervalAlarm() {
        AlarmReminderReceiver receiver = new AlarmReminderReceiver();
        ReminderDataModel other = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() + 3600, ReminderStatus.ACTIVE);
        receiver.setAlarm(app, other);
        // This reminder is 1200 s overdue, past the ten-minute window. Closing it drops its alarm,
        // so only the other reminder's alarm remains.
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() - 1200, ReminderStatus.ACTIVE);
        receiver.setAlarm(app, r);
        ReminderUtility.closeReminder(app, r, receiver);
        assertNear(3600, alarmIn(other));
        assertEquals(ReminderStatus.CLOSED, db.getReminder(r.idReminder).status);
        // the other reminder's alarm still comes back after a restart
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootReminderReceiver.class)));
    }

    @Test
    public void editorOpensAScheduledReminderWithoutTimes() {
        // The reminder is re-saved with an empty time list before the editor opens it, so the
        // editor reads those empty times back from the database.
        ReminderDataModel r = reminder(ItemType.FEED, -1, ScheduleType.SCHEDULED, now() + 600, ReminderStatus.ACTIVE);
        r.scheduledTimes = "";
        db.saveReminder(r);
        Intent i = new Intent(app, EditActivity.class).putExtra("ActionType", "MOD").putExtra("KindType", "REMINDER")
                .putExtra("id_selected", (long) r.idReminder);
        EditActivity a = Robolectric.buildActivity(EditActivity.class, i).setup().get();
        // The next-reminder field of the editor shows "expired" for a scheduled reminder that has
        // no times.
        assertEquals("expired", ((TextView) a.findViewById(R.id.nextRemindAtV).findViewById(R.id.customValue)).getText().toString());
    }

    @Test
    public void recycledRowOfAnInactiveReminderDropsTheOldSchedule() {
        // A row built for an active reminder is recycled for an inactive one. The recycled row
        // must not keep the first reminder's time text. The theme wrapper provides AppTheme so the
        // adapter can inflate its rows.
        ReminderDataModel on = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() + 600, ReminderStatus.ACTIVE);
        ReminderDataModel off = reminder(ItemType.FEED, -1, ScheduleType.INTERVAL, now() + 600, ReminderStatus.ACTIVE);
        off.active = false;
        ReminderAdapter adapter = new ReminderAdapter(new ContextThemeWrapper(app, R.style.AppTheme), Arrays.asList(on, off), null);
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.timeDescriptionV)).getText().toString());
    }
}
