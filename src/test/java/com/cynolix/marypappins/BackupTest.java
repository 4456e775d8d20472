/*
 * Drives the backup screen, the main screen and the importer under Robolectric, then checks what
 * ends up on disk in the export directory and in the sons table. Each test starts from a fresh
 * database with storage permissions granted. Helpers build activities, click the latest
 * AlertDialog and write hand-made XML files. Backups are XML files ending in .mrpp.xml, and import
 * checks their version tag. Periodic backups are expired by age and by count.
 */
package com.cynolix.marypappins;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.marypappins.db.DataImporter;
import com.cynolix.marypappins.db.DatabaseDataSource;
import com.cynolix.marypappins.db.DatabaseExporter;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.enums.Gender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backup screen: export, list, restore, delete; the importer's rules. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Start of every backup file, up to the quoted name attribute; tests append a version such as
     * 25 or 24 and the closing quote.
     */
    static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<marypappins name='";
    Application app;
    File dir;

    @Before
    public void setUp() throws Exception {
        resetDb();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // Every export, listing and hand-written file in these tests lives here, so file counts
        // are read from this directory.
        dir = DatabaseExporter.getExportDirectory();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("temperature_unit", "°C")
                .putString("weight_unit", "Kg").putString("height_unit", "cm").putString("feed_unit", "ml").commit();
    }

    MainActivity main() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the main looper lets work posted during startup, such as the periodic backup,
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /**
     * Clicks a drawer entry by position; in these tests 3 opens the feedback dialog and 4 the
     * clear-data confirmation.
     */
    void drawer(MainActivity m, int pos) {
        ((ListView) m.findViewById(R.id.drawerConfigurationList)).performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    File old(String name, int days) throws Exception {
        File f = file(name, "");
        // Back-dates the file. 50 days is 50 × 86400000 = 4,320,000,000 ms, past the int range,
        // and the long literal keeps the product from overflowing.
        f.setLastModified(System.currentTimeMillis() - days * 86400000L);
        return f;
    }

    /** DatabaseManager keeps its source across tests; each test starts on a fresh database. */
    static void resetDb() throws Exception {
        // The singleton field is private, so reflection closes any open source and clears it; the
        // next getInstance call then opens a new one.
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) ((DatabaseDataSource) f.get(null)).close();
        f.set(null, null);
    }

    static DatabaseDataSource db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts a shown, female profile with only a name, and returns what insertSon reports.
     */
    static long son(String name) {
        SonsDataModel s = new SonsDataModel();
        s.name = name;
        s.show = true;
        s.gender = Gender.F;
        return db().insertSon(s);
    }

    static String sons() {
        // Names come back sorted, each followed by a semicolon. One son Ann gives "Ann;", no sons
        // give "", and an empty name gives a leading ";".
        Cursor c = db().rawQuery("SELECT nome FROM sons ORDER BY nome", null);
        String names = "";
        while (c.moveToNext()) names += c.getString(0) + ";";
        c.close();
        return names;
    }

    ExportImportDBActivity open(Intent intent) {
        return Robolectric.buildActivity(ExportImportDBActivity.class, intent).setup().get();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        // Clicks the positive button of the newest dialog, then idles the looper so that work it
        // posts runs before the next assertion.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    File file(String xml) throws Exception {
        // Every single-argument call uses this name, so each one overwrites the previous test
        // file.
        return file("test.mrpp.xml", xml);
    }

    File file(String name, String xml) throws Exception {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(xml);
        w.close();
        return f;
    }

    @Test
    public void exportWritesBackupShownInList() throws Exception {
        son("Ann");
        ExportImportDBActivity a = open(new Intent());
        a.fab.performClick();
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // The name holds an 8-digit number, a 6-digit number and the database version 25.
        assertTrue(files[0].getName().matches("marypappins\\.\\d{8}_\\d{6}\\.dbv25\\.mrpp\\.xml"));
        String xml = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(xml.startsWith(HEAD + "25'>\n"));
        assertTrue(xml.contains("<table name='sons'>\n<row><col name='id_son'>1</col>\n<col name='nome'>Ann</col>"));
        assertTrue(xml.endsWith("</table>\n</marypappins>"));
        android.view.View row = a.listView.getAdapter().getView(0, null, a.listView);
        assertEquals(files[0].getName(), ((TextView) row.findViewById(R.id.exporFilename)).getText().toString());
        // Size is shown in whole kilobytes by integer division, so a 900-byte file shows "0 Kb".
        assertEquals(files[0].length() / 1024 + " Kb", ((TextView) row.findViewById(R.id.exportFilesize)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.exportFiletime)).getText().toString().endsWith(app.getString(R.string.today)));
    }

    @Test
    public void restoreFromListReplacesDataAndStays() {
        // The ampersand, angle brackets and apostrophe must survive export and import unchanged.
        son("Ann & <Al's>");
        ExportImportDBActivity a = open(new Intent());
        a.fab.performClick();
        son("Bob");
        a.listView.performItemClick(null, 0, 0);
        // In the list's action dialog, item 0 restores; the positive button then confirms.
        dialog().getListView().performItemClick(null, 0, 0);
        confirm();
        assertEquals("Backup restored", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann & <Al's>;", sons());
        // Restoring from the list stays on this screen and starts no other activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backupOpenedFromOutsideIsRestoredThenMainStarted() {
        son("Ann");
        File f = new DatabaseExporter(app).exportData();
        son("Bob");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "text/xml");
        // The manifest routes a text/xml view intent to this activity, which asks for confirmation
        // at once.
        assertEquals(ExportImportDBActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ExportImportDBActivity a = open(view);
        confirm();
        assertEquals("Ann;", sons());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteFromList() {
        File f = new DatabaseExporter(app).exportData();
        ExportImportDBActivity a = open(new Intent());
        a.listView.performItemClick(null, 0, 0);
        // Item 1 of the same action dialog deletes the file.
        dialog().getListView().performItemClick(null, 1, 1);
        confirm();
        assertFalse(f.exists());
        assertEquals(0, a.listView.getAdapter().getCount());
    }

    @Test
    public void permissionAskedUnderTheActionsCodeResumesIt() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityController<ExportImportDBActivity> c = Robolectric.buildActivity(ExportImportDBActivity.class).setup();
        ExportImportDBActivity a = c.get();
        ShadowActivity.PermissionsRequest load = shadowOf(a).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(load.requestCode, load.requestedPermissions, new int[]{-1});
        c.pause().resume(); // a refusal is not asked again on each resume
        assertSame(load, shadowOf(a).getLastRequestedPermission());
        // Export asks again under its own request code, and granting that request completes the
        // pending export.
        a.fab.performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(ExportImportDBActivity.EXPORT_BACKUP_PERMISSION_CODE, r.requestCode);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        assertEquals(1, dir.listFiles().length);
    }

    @Test
    public void importChecksVersionEmptiesTablesAndSkipsBadRows() throws Exception {
        son("Ann");
        DataImporter importer = new DataImporter(app);
        // Version 24 fails with the database-version message, and a file with another root element
        // fails with the general message. Neither touches the existing rows.
        importer.importData(file(HEAD + "24'>\n<table name='sons'>\n</table>\n</marypappins>").getPath());
        assertEquals(app.getString(R.string.activity_export_import_db_import_db_fail), ShadowToast.getTextOfLatestToast());
        importer.importData(file("<?xml version=\"1.0\"?>\n<other/>").getPath());
        assertEquals(app.getString(R.string.activity_export_import_db_import_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("Ann;", sons());
        // A valid file first empties sons, so Ann is gone. It then drops the row with an unknown
        // column and the unknown table, and stores the empty name as an empty string, so the
        // sorted result is ";Cy;Di;".
        importer.importData(file(HEAD + "25'>\n<table name='sons'>\n<row><col name='nome'>Cy</col>\n</row>\n"
                + "<row><col name='no_such'>x</col>\n</row>\n<row><col name='nome'>Di</col>\n</row>\n<row><col name='nome'></col>\n</row>\n</table>\n"
                + "<table name='ghost'>\n<row><col name='a'>1</col>\n</row>\n</table>\n</marypappins>").getPath());
        assertEquals(app.getString(R.string.activity_export_import_db_import_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(";Cy;Di;", sons());
    }

    @Test
    public void periodicBackupAtStartAfterThePermission() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity m = main();
        assertEquals(0, dir.list().length);
        ShadowActivity.PermissionsRequest r = shadowOf(m).getLastRequestedPermission();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Granting through the result callback writes the periodic backup.
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        assertTrue(dir.list()[0].endsWith(".dbv25.mrpp.xml"));
    }

    @Test
    public void periodicBackupExpiryAndRetentionFollowTheMode() throws Exception {
        // 30 files of 3 days, one of 40 days and two of 50 days: 33 in all.
        for (int i = 0; i < 30; i++) old("r" + i, 3);
        File kept = old("k", 40);
        old("x1", 50);
        old("x2", 50);
        main(); // weekly: the newest is recent enough; past the 30 newest, files over 45 days go
        // Weekly mode adds nothing. Past the 30 newest, the two 50-day files exceed 45 days, which
        // leaves 31.
        assertEquals(31, dir.list().length);
        assertTrue(kept.exists());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("periodic_backup_mode", "D").commit();
        main(); // daily: a new backup; past the 30 newest, files over 20 days go
        // Daily mode adds a backup, making 32. The 30 newest are the new backup and 29 of the
        // 3-day files; of the rest, only the 40-day file exceeds 20 days, which leaves 31.
        assertEquals(31, dir.list().length);
        assertFalse(kept.exists());
    }

    @Test
    public void shareOffersAFreshBackup() {
        MainActivity m = main();
        // Sharing exports first, then wraps an octet-stream send of that existing file in a
        // chooser.
        shadowOf(m).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/octet-stream", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).getName().endsWith(".mrpp.xml"));
        assertTrue(new File(stream.getPath()).exists());
    }

    @Test
    public void clearAllDataFromTheDrawer() {
        son("Ann");
        MainActivity m = main();
        assertFalse(m.fragmentList.getItem(0).isEmpty());
        // Clear-data entry; after confirming, both the table and the first list are empty.
        drawer(m, 4);
        confirm();
        assertEquals("", sons());
        assertTrue(m.fragmentList.getItem(0).isEmpty());
    }

    @Test
    public void feedbackMailCarriesTheAttachment() throws Exception {
        MainActivity m = main();
        drawer(m, 3);
        ((CheckBox) dialog().findViewById(R.id.systemInfoCB)).setChecked(true);
        ((CheckBox) dialog().findViewById(R.id.logcatCB)).setChecked(true);
        confirm();
        // The mail intent sits inside a chooser, with the written text file attached as its
        // stream.
        Intent mail = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/marypappins_backup/Marypappins.txt"));
        String text = new String(Files.readAllBytes(new File(dir, "Marypappins.txt").toPath()));
        assertTrue(text.contains("SYSTEM INFO") && text.contains("LOGCAT"));
        // Robolectric now resolves only activities that exist, so with no mail app the same flow
        // ends in the no_mail_client toast.
        shadowOf(app).checkActivities(true);
        drawer(m, 3);
        confirm();
        assertEquals(app.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
    }
}
