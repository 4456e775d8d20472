/*
 * Gives every database test a fresh DatabaseDataSource and small helpers for storing sons, feeds,
 * cures, medicines and reminders and for counting a son's rows in a table. Before each test the
 * singleton is cleared by reflection, so DatabaseManager.getInstance builds a new instance just as
 * the app would; after each test that instance is closed.
 */
package com.cynolix.marypappins.db;

import android.database.Cursor;

import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Each test starts on a fresh database, reached through DatabaseManager.getInstance as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class DbTestBase {
    protected DatabaseDataSource db;

    @Before
    public void openFresh() throws Exception {
        // The singleton must be cleared first; otherwise getInstance would hand back the instance
        // the previous test closed.
        dropSingleton();
        db = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDb() {
        // getInstance returns the instance currently held, including one a test replaced itself,
        // as UpgradeTest does.
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    /**
     * Sets DatabaseManager's private static field "instance" to null; renaming that field makes
     * every test fail with NoSuchFieldException.
     */
    static void dropSingleton() throws Exception {
        Field f = DatabaseManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    long son(String name) {
        SonsDataModel s = new SonsDataModel();
        s.name = name;
        return db.insertSon(s);
    }

    FeedsDataModel feed(long son, String date, long quantity) {
        FeedsDataModel f = new FeedsDataModel();
        // A null id lets insertFeed assign one; the returned model is what tests compare against.
        f.idFeed = null;
        f.idSon = son;
        f.dateFeed = new DateValue(date);
        f.timeFeed = new TimeValue("10:00");
        f.quantityFeed = quantity;
        return db.insertFeed(f);
    }

    CuresDataModel cure(long son, long medicine, ItemStatus status) {
        CuresDataModel c = new CuresDataModel();
        c.idCure = null;
        c.idSon = son;
        c.idMedicine = medicine;
        c.status = status;
        c.show = true;
        return db.insertCure(c);
    }

    long medicine(String name) {
        MedicinesDataModel m = new MedicinesDataModel();
        m.idMedicine = null;
        m.name = name;
        // Only the assigned id is kept from the model insertMedicine returns.
        return db.insertMedicine(m).idMedicine;
    }

    ReminderDataModel reminder(long son, ItemType type, long cure) {
        ReminderDataModel r = new ReminderDataModel();
        r.idReminder = null;
        r.idSon = son;
        r.remindType = type;
        r.idCure = cure;
        // With a null idReminder this inserts; tests then read r.idReminder, so saveReminder fills
        // in the id on the object it is given.
        db.saveReminder(r);
        return r;
    }

    long count(String table, long son) {
        // The table name is concatenated because identifiers cannot be bound; the son id is bound
        // as a string.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE id_son = ?", new String[]{"" + son});
        // COUNT(*) always yields exactly one row, so moveToFirst cannot fail here.
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }
}
