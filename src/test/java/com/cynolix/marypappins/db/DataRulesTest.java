/*
 * Checks the database layer's cross-record rules, each test on a fresh database from DbTestBase:
 * which son counts as selected, what a reset leaves, how date and timestamp arguments narrow each
 * query, how last values and counts are derived, what deleting a son or a medicine's cures
 * removes, and which reminders survive cleanup. Every test builds rows through the base class
 * helpers and reads them back through DatabaseDataSource, so the assertions fix the query results
 * the callers depend on.
 */
package com.cynolix.marypappins.db;


import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: selection, date filters, counts, deletions and reminder cleanup. */
public class DataRulesTest extends DbTestBase {

    @Test
    public void selectedSonIsTheEmptySonWhenThereIsNone() {
        // With no sons stored, getSelectedSon still returns an object rather than null, and its id
        // of -1 marks it as the empty son.
        assertEquals(-1L, (long) db.getSelectedSon().idSon);
        long ann = son("Ann"), bob = son("Bob");
        db.selectSon(ann);
        assertEquals(ann, (long) db.getSelectedSon().idSon);
        // Selecting Ann leaves Bob unselected and removes no row: both sons are still listed
        // below.
        assertFalse(db.getSon(bob).selected);
        assertEquals(2, db.getSons().size());
    }

    @Test
    public void resetAndFlushLeaveAnEmptyDatabase() {
        son("Ann");
        // The reset goes through the helper and then flush on the data source; afterwards no sons
        // remain, yet the reported schema version is still "25".
        db.helper.resetDatabase();
        db.flush();
        assertTrue(db.getSons().isEmpty());
        assertEquals("25", db.getDbVersion());
    }

    @Test
    public void dateFilters() {
        long s = son("Ann");
        for (String d : new String[]{"2024-01-01", "2024-01-02", "2024-01-03"}) {
            feed(s, d, 10);
            DiapersDataModel dp = new DiapersDataModel();
            dp.idSon = s;
            dp.dateFeed = new DateValue(d);
            db.insertDiaper(dp);
            NotesDataModel n = new NotesDataModel();
            n.idSon = s;
            n.dateNote = new DateValue(d);
            db.addNote(n);
        }
        // A feed for a second son on the last date proves getFeeds filters by son: without that
        // filter the count below would be 3, not 2.
        feed(son("Bob"), "2024-01-03", 10);
        // A date keeps feeds on or after it, here 2024-01-02 and 2024-01-03, and they come newest
        // first, since index 0 is the 01-03 feed.
        List feeds = db.getFeeds(s, "2024-01-02");
        assertEquals(2, feeds.size());
        assertEquals("2024-01-03", ((FeedsDataModel) feeds.get(0)).dateFeed.format());
        assertEquals(3, db.getFeeds(s, "").size());
        // getFeedsForDay matches only the exact day, so it returns 1 where getFeeds with the same
        // date returns 2.
        assertEquals(1, db.getFeedsForDay(s, "2024-01-02").size());
        // Diapers follow the exact-day rule (1 row), while notes follow the on-or-after rule of
        // getFeeds (2 rows).
        assertEquals(1, db.getDiapers(s, "2024-01-02").size());
        assertEquals(2, db.getNotes(s, "2024-01-02").size());
    }

    @Test
    public void temperatureFilters() {
        long s = son("Ann");
        double[] values = {36.5, 38.0, 37.0};
        for (int i = 0; i < 3; i++) {
            TemperaturesDataModel t = new TemperaturesDataModel();
            t.idSon = s;
            t.temperature = values[i];
            // Timestamps come out as 100, 200 and 300 for 36.5, 38.0 and 37.0.
            t.timestamp = 100L * (i + 1);
            db.insertTemperature(t);
        }
        assertEquals(3, db.getTemperatures(s, 0).size());
        // The bound is exclusive: with 100 only the rows at 200 and 300 qualify, and with 0 all
        // three do.
        assertEquals(2, db.getTemperatures(s, 100).size());
        // The two-argument lookup returns the row at 300 (37.0), the latest after 100, not the
        // first one after it (38.0 at 200); with 300 nothing is later, so it returns null.
        assertEquals(37.0, db.getTemperature(s, 100).temperature, 0);
        assertNull(db.getTemperature(s, 300));
    }

    @Test
    public void lastWeightHeightAndFeed() {
        long s = son("Ann");
        // With no rows, both last-value lookups answer 0 instead of null or an error.
        assertEquals(0, db.getLastWeight(s), 0);
        assertEquals(0, db.getLastHeight(s), 0);
        for (int i = 1; i <= 2; i++) {
            WeightsDataModel w = new WeightsDataModel();
            w.idSon = s;
            w.weight = 3000.0 + i;
            w.timestamp = 100L * i;
            db.insertWeight(w);
            HeightsDataModel h = new HeightsDataModel();
            h.idSon = s;
            h.height = 50.0 + i;
            h.timestamp = 100L * i;
            db.insertHeight(h);
        }
        // The loop stored 3001 and 3002 g at 100 and 200, and 51 and 52 cm; the last value is the
        // one at timestamp 200.
        assertEquals(3002.0, db.getLastWeight(s), 0);
        assertEquals(52.0, db.getLastHeight(s), 0);
        // getWeightsForSon lists oldest first (100), while getWeights lists newest first (200).
        assertEquals(100L, (long) ((WeightsDataModel) db.getWeightsForSon(s).get(0)).timestamp);
        assertEquals(200L, (long) ((WeightsDataModel) db.getWeights(s).get(0)).timestamp);
        assertEquals(2, db.getHeights(s).size());
        feed(s, "2024-01-02", 30);
        FeedsDataModel last = feed(s, "2024-01-03", 50);
        // getLastFeed picks the feed on the later date, and it equals the model insertFeed
        // returned.
        assertEquals(last, db.getLastFeed(s));
    }

    @Test
    public void intakeCountsAndLastIntake() {
        long s = son("Ann");
        long m = medicine("ASPIRIN");
        CuresDataModel c = cure(s, m, ItemStatus.ACTIVE);
        // Before any intake, getLastCureTime answers 0.
        assertEquals(0, db.getLastCureTime(s, c.idCure));
        db.recordIntake(s, c.idCure, new DateValue("2024-01-02"), new TimeValue("08:00"), 1000);
        db.recordIntake(s, c.idCure, new DateValue("2024-01-02"), new TimeValue("20:00"), 3000);
        db.recordIntake(s, c.idCure, new DateValue("2024-01-03"), new TimeValue("08:00"), 2000);
        // Only the two intakes dated 2024-01-02 are counted; the 2024-01-03 one is not.
        assertEquals(2, db.getCureTotalCount(s, c.idCure, "2024-01-02"));
        // The result is the largest timestamp (3000), not the one recorded last (2000).
        assertEquals(3000, db.getLastCureTime(s, c.idCure));
        assertEquals(1, db.countMedicineCures(m));
        assertEquals(1, db.getActiveCures(s).size());
        // While the medicine has a cure for this son, getMedicinesForSon is empty; once
        // deleteMedicineCures removes that cure, it lists the medicine.
        assertTrue(db.getMedicinesForSon(s).isEmpty());
        cure(s, m, ItemStatus.COMPLETED);
        // With false only the active cure is returned; true also includes the completed one.
        assertEquals(1, db.getCures(s, false).size());
        assertEquals(2, db.getCures(s, true).size());
        db.deleteMedicineCures(m);
        assertEquals(0, db.countMedicineCures(m));
        assertEquals(1, db.getMedicinesForSon(s).size());
    }

    @Test
    public void deletingASonRemovesItsRowsOnly() {
        String[] tables = {"weights", "cures", "medicine_takings", "temperatures", "feeds", "diapers",
                "notes", "heights", "reminder"};
        long ann = son("Ann"), bob = son("Bob");
        for (long s : new long[]{ann, bob}) {
            for (String t : tables) {
                // Only id_son is set, so every one of the nine tables must accept a row whose
                // other columns keep their defaults.
                db.getDatabase().execSQL("INSERT INTO " + t + " (id_son) VALUES (?)", new Object[]{s});
            }
        }
        db.deleteSon(ann);
        // deleteSon removes the son's row, and deleteSonData removes its rows in every listed
        // table; Bob's rows must survive both.
        db.deleteSonData(ann);
        assertNull(db.getSon(ann));
        for (String t : tables) {
            // The table name is the assertion message, so a failure names the table that kept or
            // lost rows.
            assertEquals(t, 0, count(t, ann));
            assertEquals(t, 1, count(t, bob));
        }
        // deleteFeeds and deleteIntakes each clear only their own table: Bob's diaper row remains.
        db.deleteFeeds(bob);
        db.deleteIntakes(bob);
        assertEquals(0, count("feeds", bob));
        assertEquals(0, count("medicine_takings", bob));
        assertEquals(1, count("diapers", bob));
    }

    @Test
    public void cleanupKeepsOnlyRemindersOfLiveSonsAndActiveCures() {
        long s = son("Ann");
        long m = medicine("ASPIRIN");
        CuresDataModel active = cure(s, m, ItemStatus.ACTIVE);
        CuresDataModel done = cure(s, m, ItemStatus.COMPLETED);
        ReminderDataModel feed = reminder(s, ItemType.FEED, -1);
        ReminderDataModel cure = reminder(s, ItemType.CURE, active.idCure);
        reminder(s, ItemType.CURE, done.idCure);
        // s + 1 belongs to no son, since only one son was inserted in this fresh database.
        reminder(s + 1, ItemType.FEED, -1);
        db.cleanupReminders();
        List<ReminderDataModel> left = db.getAllReminders();
        // Cleanup drops the reminder of the completed cure and the one for the missing son,
        // leaving Ann's feed reminder first and her active cure's reminder.
        assertEquals(2, left.size());
        assertEquals(feed.idReminder, left.get(0).idReminder);
        assertEquals(cure, db.getReminder(ItemType.CURE, active.idCure));
        // The reminder's cure leads to its medicine, so the name comes back as "ASPIRIN".
        assertEquals("ASPIRIN", db.getCureName(cure));
        // Closing the cure also removes its reminder, so both lookups below find nothing.
        db.closeCure(s, active.idCure);
        assertNull(db.getReminder(ItemType.CURE, active.idCure));
        assertNull(db.findCureReminder(s, active.idCure));
    }
}
