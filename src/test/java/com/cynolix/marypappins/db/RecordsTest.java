/*
 * Walks each record kind, sons, feeds, diapers, temperatures, weights, heights, cures, medicines,
 * intakes, notes, reminders and settings, through store, read back, change and delete, using the
 * DatabaseDataSource methods the app calls. Equality between the stored model and the read-back
 * model shows that every compared field survives the round trip, and a null after the delete shows
 * that the row is gone.
 */
package com.cynolix.marypappins.db;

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
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.Gender;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each record kind: stored, read back, changed, deleted, through the names the app calls. */
public class RecordsTest extends DbTestBase {

    @Test
    public void son() {
        long id = son("Ann");
        SonsDataModel s = db.getSon(id);
        assertEquals("Ann", s.name);
        s.gender = Gender.F;
        s.lastFeedTime = 1234L;
        s.feedType = FeedingSide.LEFT;
        db.updateSon(s);
        // Gender, lastFeedTime and feedType all survive updateSon, so the object read back equals
        // the changed one.
        assertEquals(s, db.getSon(id));
        // The name check ignores case: "ann" matches the stored "Ann".
        assertTrue(db.sonNameExists("ann"));
        db.deleteSon(id);
        assertNull(db.getSon(id));
    }

    @Test
    public void feedInsertedThenUpdatedByTheQuantityDialog() {
        // The feed is stored with quantity 0; the update then sets 120 and a note, and the
        // read-back must carry both.
        FeedsDataModel f = feed(son("Ann"), "2024-01-02", 0);
        assertEquals(f, db.getFeed(f.idFeed));
        f.quantityFeed = 120L;
        f.notes = "ok";
        db.updateFeed(f);
        assertEquals(f, db.getFeed(f.idFeed));
        assertEquals(1, db.getFeeds(f.idSon, "").size());
        db.deleteFeed(f.idFeed);
        assertNull(db.getFeed(f.idFeed));
    }

    @Test
    public void diaper() {
        DiapersDataModel d = new DiapersDataModel();
        d.idSon = son("Ann");
        d.diaperType = "PEE";
        // Unlike insertFeed, insertDiaper returns the new id rather than a model.
        long id = db.insertDiaper(d);
        assertEquals(d, db.getDiaper(id));
        d.diaperType = "POOP_SOLID";
        db.updateDiaper(d);
        assertEquals("POOP_SOLID", db.getDiaper(id).diaperType);
        db.deleteDiaper(id);
        assertNull(db.getDiaper(id));
    }

    @Test
    public void temperature() {
        TemperaturesDataModel t = new TemperaturesDataModel();
        t.idSon = son("Ann");
        t.temperature = 37.5;
        t.timestamp = 100L;
        long id = db.insertTemperature(t);
        // This one-argument getTemperature looks up by id, unlike the two-argument form that
        // filters by timestamp.
        assertEquals(t, db.getTemperature(id));
        t.temperature = 38.2;
        db.updateTemperature(t);
        assertEquals(38.2, db.getTemperature(id).temperature, 0);
        db.deleteTemperature(id);
        assertNull(db.getTemperature(id));
    }

    @Test
    public void weight() {
        WeightsDataModel w = new WeightsDataModel();
        w.idSon = son("Ann");
        w.weight = 3200.0;
        w.timestamp = 100L;
        long id = db.insertWeight(w);
        assertEquals(w, db.getWeight(id));
        w.weight = 3300.0;
        db.updateWeight(w);
        assertEquals(3300.0, db.getWeight(id).weight, 0);
        db.deleteWeight(id);
        assertNull(db.getWeight(id));
    }

    @Test
    public void height() {
        HeightsDataModel h = new HeightsDataModel();
        h.idSon = son("Ann");
        h.height = 50.5;
        h.timestamp = 100L;
        long id = db.insertHeight(h);
        assertEquals(h, db.getHeight(id));
        h.height = 52.0;
        db.updateHeight(h);
        assertEquals(52.0, db.getHeight(id).height, 0);
        db.deleteHeight(id);
        assertNull(db.getHeight(id));
    }

    @Test
    public void cure() {
        CuresDataModel c = cure(son("Ann"), medicine("ASPIRIN"), ItemStatus.ACTIVE);
        assertEquals(c, db.getCure(c.idCure));
        c.notes = "after meals";
        db.updateCure(c);
        // The status is set after updateCure; the read-back shows both the new notes and
        // COMPLETED, so setting the status leaves the notes intact.
        db.setCureStatus(c.idCure, ItemStatus.COMPLETED);
        CuresDataModel read = db.getCure(c.idCure);
        assertEquals("after meals", read.notes);
        assertEquals(ItemStatus.COMPLETED, read.status);
        db.deleteCure(c.idCure);
        assertNull(db.getCure(c.idCure));
    }

    @Test
    public void medicine() {
        long id = medicine("ASPIRIN");
        assertEquals("ASPIRIN", db.getMedicineName(id));
        // Lookup by name ignores case: "aspirin" finds "ASPIRIN".
        assertEquals(id, db.getMedicineId("aspirin"));
        MedicinesDataModel m = db.getMedicine(id);
        m.name = "IBUPROFEN";
        db.updateMedicine(m);
        // Renaming replaces the old name, so the old one no longer exists.
        assertTrue(db.medicineExists("IBUPROFEN"));
        assertFalse(db.medicineExists("ASPIRIN"));
        db.deleteMedicine(id);
        assertNull(db.getMedicine(id));
        // A name that is not found gives -1, not an exception.
        assertEquals(-1, db.getMedicineId("IBUPROFEN"));
    }

    @Test
    public void intake() {
        long son = son("Ann");
        CuresDataModel c = cure(son, medicine("ASPIRIN"), ItemStatus.ACTIVE);
        MedicineTakingsDataModel t = new MedicineTakingsDataModel();
        t.idSon = son;
        t.idCure = c.idCure;
        t.timestamp = 100L;
        db.insertMedicineTaking(t);
        // getTakings returns an untyped list, hence the cast; its one row equals the model that
        // was inserted.
        MedicineTakingsDataModel read = (MedicineTakingsDataModel) db.getTakings(son, c.idCure).get(0);
        assertEquals(t, read);
        read.timeTaking = new TimeValue("21:15");
        db.updateMedicineTaking(read);
        assertEquals(read, db.getMedicineTaking(read.idMedicineTaking));
        db.deleteMedicineTaking(read.idMedicineTaking);
        assertNull(db.getMedicineTaking(read.idMedicineTaking));
    }

    @Test
    public void note() {
        NotesDataModel n = new NotesDataModel();
        n.idSon = son("Ann");
        n.notes = "first tooth";
        long id = db.addNote(n);
        assertEquals(n, db.getNote(id));
        n.notes = "second tooth";
        // updateNote stores a changed date as well as changed text.
        n.dateNote = new DateValue("2024-03-04");
        db.updateNote(n);
        assertEquals(n, db.getNote(id));
        db.deleteNote(id);
        assertNull(db.getNote(id));
    }

    @Test
    public void reminder() {
        ReminderDataModel r = reminder(son("Ann"), ItemType.FEED, -1);
        assertEquals(r, db.getReminder(r.idReminder));
        r.status = ReminderStatus.SNOOZED;
        r.nextTimestamp = 5000L;
        // A reminder that already has an id is updated in place: the son still has exactly one
        // reminder.
        db.saveReminder(r);
        assertEquals(r, db.getReminder(r.idReminder));
        assertEquals(1, db.getReminders(r.idSon).size());
        db.deleteReminder(r.idReminder);
        assertNull(db.getReminder(r.idReminder));
    }

    @Test
    public void setting() {
        // The String overload returns the given default for a key that was never stored.
        assertEquals("INVALID", db.getSetting(2L, "INVALID"));
        assertFalse(db.getSetting(1L, false));
        db.putSetting(1L, "true");
        assertTrue(db.getSetting(1L, false));
        db.putSetting(1L, "false");
        // A stored "false" wins over the default true, so the boolean default applies only when
        // the key is missing.
        assertFalse(db.getSetting(1L, true));
    }
}
