/*
 * Builds a database file by hand with the version-13 tables and one row each in sons and drugs,
 * marks it as version 13, and then opens it through DatabaseManager so the helper runs its upgrade
 * steps. The test then checks that the old rows survive with defaults in the new columns, that
 * medicine ids are kept, that the later tables exist and that the obsolete table is gone.
 */
package com.cynolix.marypappins.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cynolix.marypappins.db.model.MedicinesDataModel;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A version 13 file, the oldest one the helper upgrades step by step, is brought to version 25. */
public class UpgradeTest extends DbTestBase {

    @Test
    public void version13FileIsUpgradedKeepingItsRows() throws Exception {
        // The instance from openFresh is closed and the singleton cleared, so the next getInstance
        // opens the file written here.
        db.close();
        dropSingleton();
        Context ctx = RuntimeEnvironment.getApplication();
        File file = ctx.getDatabasePath("poppate.db");
        // Deleting first makes openOrCreateDatabase start from an empty file.
        ctx.deleteDatabase("poppate.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE sons ( id_son INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, sex TEXT, "
                + "weight TEXT, birth_date TEXT )");
        old.execSQL("INSERT INTO sons (nome, sex, weight, birth_date) VALUES ('Ann', 'F', '3.1', '2012-05-01')");
        old.execSQL("CREATE TABLE drugs ( id_drug INTEGER PRIMARY KEY, name TEXT )");
        old.execSQL("INSERT INTO drugs VALUES (7, 'ASPIRIN')");
        old.execSQL("CREATE TABLE feeds ( id_feed INTEGER PRIMARY KEY )");
        old.execSQL("CREATE TABLE diapers ( id_diaper INTEGER PRIMARY KEY )");
        old.execSQL("CREATE TABLE feeds_in_progress ( id INTEGER )");
        // The stored version is what makes the helper run its upgrade steps from 13 on the next
        // open.
        old.setVersion(13);
        old.close();

        db = DatabaseManager.getInstance(ctx);
        Cursor c = db.rawQuery("SELECT nome, show, feed_activity FROM sons", null);
        assertTrue(c.moveToFirst());
        assertEquals("Ann", c.getString(0));
        // The added show and feed_activity columns come back as 1 for the row that existed before
        // the upgrade.
        assertEquals(1, c.getInt(1));
        assertEquals(1, c.getInt(2));
        c.close();
        assertEquals("ASPIRIN", ((MedicinesDataModel) db.getMedicines().get(0)).name);
        // The drugs row keeps its id 7 as a medicine, so references by that id still resolve.
        assertEquals("ASPIRIN", db.getMedicineName(7));
        for (String t : new String[]{"cures", "medicine_takings", "notes", "reminder", "settings", "heights"}) {
            assertTrue(t, db.tableExists(t));
        }
        assertTrue(!db.tableExists("feeds_in_progress"));
    }
}
