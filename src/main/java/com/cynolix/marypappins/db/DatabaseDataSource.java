/*
 * Wraps the app's SQLite database behind one object that owns the open helper and one DAO per
 * table. Callers construct it, call open() to fetch the writable handle, and then use the query,
 * insert, update and delete methods. These pass that shared handle, plus where and ordering
 * strings built here, to the DAOs, or run SQL on it directly. Methods that go through rawQuery log
 * and return null or 0 while the database is closed; the others pass the handle on as it is. Rows
 * are tied together by son id and by cure id, so several deletes and cleanups touch more than one
 * table.
 */
package com.cynolix.marypappins.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cynolix.marypappins.db.dao.CuresDao;
import com.cynolix.marypappins.db.dao.DiapersDao;
import com.cynolix.marypappins.db.dao.FeedsDao;
import com.cynolix.marypappins.db.dao.HeightsDao;
import com.cynolix.marypappins.db.dao.MedicineTakingsDao;
import com.cynolix.marypappins.db.dao.MedicinesDao;
import com.cynolix.marypappins.db.dao.NotesDao;
import com.cynolix.marypappins.db.dao.ReminderDao;
import com.cynolix.marypappins.db.dao.SettingsDao;
import com.cynolix.marypappins.db.dao.SonsDao;
import com.cynolix.marypappins.db.dao.TemperaturesDao;
import com.cynolix.marypappins.db.dao.WeightsDao;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.HeightsDataModel;
import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;
import com.cynolix.marypappins.db.model.MedicinesDataModel;
import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SettingsDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.util.AppLog;

import java.util.List;

public class DatabaseDataSource {

    /**
     * Prefix of every log line this class writes.
     */
    private static String TAG = "DatabaseDataSource";

    /**
     * Public, and the path through which open(), close(), createTables() and getDbVersion() all
     * reach the database.
     */
    public DatabaseOpenHelper helper;
    /**
     * Null until open() runs. Every DAO call and every direct SQL statement here uses this handle,
     * so open() has to come first.
     */
    private SQLiteDatabase database;

    private SonsDao sons;
    private TemperaturesDao temperatures;
    private NotesDao notes;
    private WeightsDao weights;
    private MedicineTakingsDao medicineTakings;
    private FeedsDao feeds;
    private DiapersDao diapers;
    private MedicinesDao medicines;
    private CuresDao cures;
    private ReminderDao reminders;
    private SettingsDao settings;
    private HeightsDao heights;

    /**
     * Only builds the DAOs and the helper; no database file is opened until open() is called.
     */
    public DatabaseDataSource(final Context context) {
        sons = new SonsDao();
        temperatures = new TemperaturesDao();
        notes = new NotesDao();
        weights = new WeightsDao();
        medicineTakings = new MedicineTakingsDao();
        feeds = new FeedsDao();
        diapers = new DiapersDao();
        medicines = new MedicinesDao();
        cures = new CuresDao();
        reminders = new ReminderDao();
        settings = new SettingsDao();
        heights = new HeightsDao();

        helper = new DatabaseOpenHelper(context);
    }

    public void open() {
        // SQLiteOpenHelper creates or upgrades the database on this call when needed, and it can
        // throw if the file cannot be opened for writing.
        database = helper.getWritableDatabase();
    }

    public void close() {
        try {
            // The helper closes the handle it handed out. The database field still holds that
            // closed reference, so isOpen() turns false and rawQuery refuses to run until open()
            // is called again.
            helper.close();
        } catch (SQLiteException e) {
           AppLog.logError(TAG + " close " + e.toString());
        }
    }

    /**
     * Closes and reopens, so the next read sees a database that was reset or imported.
     */
    public void flush() {
        close();
        open();
    }

    /**
     * Returns the schema version, which backups carry in their file name and root element.
     */
    public String getDbVersion() {
        return helper.getDbVersion();
    }

    public void createTables() {
        // Calls the helper's onCreate by hand on its writable handle, so the create statements run
        // even when the database file already exists.
        helper.onCreate(helper.getWritableDatabase());
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public boolean isOpen() {
        // True only after open() has run and before the handle is closed again, for example by
        // close() or the first half of flush().
        if (database != null && database.isOpen()) {
            return true;
        }
        return false;
    }

    public Boolean tableExists( String tableName) {

        // Looks the name up in sqlite_master. When no row matches, readString returns null and the
        // result is false; any matching row gives true. A closed database makes rawQuery return
        // null, which also reports false.
        String q = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + tableName + "';";
        Cursor cursor = rawQuery(q, null);
        String result = readString(cursor, "");

        AppLog.logDebug(TAG + "  " + tableName + " tableExists " + result);

        if (result == null) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Reads column 0 of the first row and closes the cursor in every case. It returns null when
     * there is no cursor or no row, and defaultValue when a row exists but its value is SQL NULL,
     * so callers can tell a missing row from an empty value.
     */
    private String readString(final Cursor cursor, final String defaultValue) {

        String answ;

        if (cursor != null && cursor.moveToFirst()) {
            answ = cursor.getString(0);
            if (answ == null) {
                answ = defaultValue;
            }
        } else {
            answ = null;
        }

        if (cursor != null) {
            cursor.close();
        }
        return answ;
    }

    /**
     * Reads column 0 of the first row as a long and closes the cursor. A null cursor or an empty
     * result gives 0, so to callers a failed query looks the same as a count of zero.
     */
    private long readLong(final Cursor cursor) {

        long answ = 0;
        if (cursor != null && cursor.moveToFirst()) {
            answ = cursor.getLong(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return answ;
    }

    /**
     * Returns null instead of throwing when the database is not open or the SQL fails. Callers
     * must handle the null and close any cursor they get.
     */
    public Cursor rawQuery(final String query, final String[] params) {
        Cursor cursor = null;
        if (database != null && database.isOpen()) {
            try {
                cursor = database.rawQuery(query, params);
            } catch (SQLiteException e) {
                AppLog.logError(TAG + " rawQuery " + e.toString());
            }
        } else {
            AppLog.logWarning(TAG + " database  null or not open");
        }
        return cursor;
    }

    /**
     * A SQLiteException is logged and swallowed, so callers cannot tell whether any row was
     * removed.
     */
    public void deleteRows(final String tableName, final String where) {
        try {
            database.delete(tableName, where, null);
        } catch (SQLiteException e) {
            AppLog.logError(TAG + " delete tableName  " + tableName + "  where  " + where + " exception " + e.toString());
        }
    }

    public List getFeedsForDay(final long id_son, final String date) {
        // Matches one exact date_feed string, so date must be in the same text form the column
        // stores.
        final String where = "id_son = " + id_son + " AND "
                + " date_feed = '" + date + "' ";
        final String ordering = "date_feed DESC, time_feed DESC";
        return feeds.findAll(database, where, ordering);
    }

    public FeedsDataModel getLastFeed(final long idSon) {
        final String where = "id_son = " + idSon;
        // The LIMIT 1 rides in the ordering string, so only the newest feed, by date and then by
        // time, comes back.
        final String ordering = "date_feed DESC, time_feed DESC LIMIT 1";
        return feeds.findOne(database, where, ordering);
    }

    public List getFeeds(final long id_son, final String date) {
        // Compares dates as text with >=, so the date itself is included. This orders correctly
        // only when the stored format sorts chronologically, with the year first.
        final String where = "id_son = " + id_son +
                " AND " +
                "date_feed >= '" + date + "'";
        final String ordering = "date_feed DESC, time_feed DESC";
        return feeds.findAll(database, where, ordering);
    }

    /**
     * @param id_son id of the son
     * @return per day: summed quantity_feed, date_feed, time_feed
     */
    public Cursor getFeedsForSon(final long id_son) {
        // time_feed is a bare column beside SUM in a query grouped only by date_feed, so SQLite
        // takes it from one of that day's rows.
        final String query = "SELECT SUM(quantity_feed" +
                ") , date_feed" +
                ", time_feed" +
                " FROM feeds" +
                " WHERE id_son = " + id_son +
                " GROUP BY  date_feed" +
                " ORDER BY date_feed ASC ";

        AppLog.logDebug(TAG + " getFeedsForGraph query " + query);

        return rawQuery(query, null);
    }

    /**
     * Uses a strict >, so unlike getFeeds the given date itself is excluded.
     */
    public List getDiapers(final long id_son, final String date) {
        final String where = "id_son = " + id_son + " AND "
                + "date_feed > '" + date + "'";
        final String ordering = "date_feed DESC, time_feed DESC";
        return diapers.findAll(database, where, ordering);
    }

    public DiapersDataModel getDiaper(final long id_diaper) {
        final String where = "id_diaper = " + id_diaper;
        return diapers.findOne(database, where, "");
    }

    /**
     * Removes the son row and his rows in six other tables, with one deleteRows call per table.
     * Each call logs and swallows its own error, so a failure in one table does not stop the rest.
     */
    public void deleteSon(final long sonId) {
        deleteRows("sons", "id_son=" + sonId);
        deleteRows("weights", "id_son=" + sonId);
        deleteRows("cures", "id_son=" + sonId);
        deleteRows("medicine_takings", "id_son=" + sonId);
        deleteRows("temperatures", "id_son=" + sonId);
        deleteRows("feeds", "id_son=" + sonId);
        deleteRows("diapers", "id_son=" + sonId);
    }

    /**
     * Removes what deleteSon leaves of the son: notes, heights and reminders.
     */
    public void deleteSonData(final Long idSon) {
        // The id is bound as a string argument. Unlike deleteRows, these direct calls let a
        // SQLiteException reach the caller.
        final String[] args = {"" + idSon};
        database.delete("notes", "id_son = ?", args);
        database.delete("heights", "id_son = ?", args);
        database.delete("reminder", "id_son = ?", args);
    }

    public void deleteFeeds(final Long idSon) {
        // Removes all of the son's feeds in one statement; errors are not caught here.
        database.delete("feeds", "id_son = ?", new String[]{"" + idSon});
    }

    public void deleteIntakes(final Long idSon) {
        database.delete("medicine_takings", "id_son = ?", new String[]{"" + idSon});
    }


    public FeedsDataModel insertFeed(final FeedsDataModel feed) {
        // Unlike insertSon and insertDiaper, this does not clear the id before the insert, and it
        // hands back the model the DAO returns.
        return feeds.insert(database, feed);
    }

    public long updateFeed(final FeedsDataModel feed) {
        // Runs the DAO's update; the insert path for feeds is insertFeed.
        return feeds.update(database, feed);
    }

    public long insertSon(final SonsDataModel son) {
        // Nulls the id before the insert, marks the son as selected, and returns the idSon of the
        // model the DAO returns. Other sons keep their selected flag; only selectSon resets those.
        son.idSon = null;
        son.selected = true;
        return sons.insert(database, son).idSon;
    }

    public long updateSon(final SonsDataModel son) {
        return sons.update(database, son);
    }

    public long insertDiaper(final DiapersDataModel diaper) {
        // Same pattern as insertSon: the id is nulled and the new id is read from the returned
        // model.
        diaper.idDiaper = null;
        return diapers.insert(database, diaper).idDiaper;
    }

    public long updateDiaper(final DiapersDataModel diaper) {
        return diapers.update(database, diaper);
    }

    public MedicinesDataModel insertMedicine(final MedicinesDataModel medicine) {
        return medicines.insert(database, medicine);
    }

    /**
     * Runs the DAO's update; the insert path for medicines is insertMedicine.
     */
    public long updateMedicine(final MedicinesDataModel medicine) {
        return medicines.update(database, medicine);
    }

    public void deleteMedicine(final long medicine_id) {
        // Removes only the medicine row. Cures that point at it are removed separately by
        // deleteMedicineCures.
        deleteRows("medicines", "id_medicine=" + medicine_id);
    }

    public void deleteMedicineCures(final long medicine_id) {
        deleteRows("cures", "id_medicine=" + medicine_id);
    }

    public List getMedicines() {
        // An empty where with name ordering returns every medicine in alphabetical order.
        return medicines.findAll(database, "", "name ASC");
    }

    public String getMedicineName(final long idMedicine) {

        final String where = "id_medicine = " + idMedicine;
        final String ordering = "";

        final MedicinesDataModel medicine = medicines.findFirst(database, where, ordering);

        // Returns an empty string rather than null when no medicine has this id, so callers can
        // show the result directly.
        return (medicine == null) ? "" : medicine.name;
    }

    public long getMedicineId(final String medicineName) {
        // The name is quoted by sqlEscapeString. With LIKE, several rows can match; a null
        // ordering leaves the choice among them to the DAO. The result is -1 when nothing matches.
        final String where = "name like " + DatabaseUtils.sqlEscapeString(medicineName);
        final MedicinesDataModel medicine = medicines.findFirst(database, where, null);
        return (medicine == null) ? -1 : medicine.idMedicine;
    }

    public void deleteFeed(final long feed_id) {
        deleteRows("feeds", "id_feed=" + feed_id);
    }

    public void deleteTemperature(final long temperature_id) {
        deleteRows("temperatures", "id_weight=" + temperature_id);
    }

    public void deleteDiaper(final long diaper_id) {
        deleteRows("diapers", "id_diaper=" + diaper_id);
    }

    public void updateCureField(final String cureId, final String newValue, final String fieldName) {

        // cureId is pasted into the where and fieldName becomes the column name, so both must name
        // a real cure and a real column of cures.
        final String whereClause = "id_cure=" + cureId;

        final ContentValues updatedValues = new ContentValues();
        updatedValues.put(fieldName, newValue);

        try {
            // The value is stored as text. Errors are logged and not thrown, so a bad id or field
            // fails silently apart from the log.
            database.update("cures", updatedValues, whereClause, null);
        } catch (SQLiteException e) {
           AppLog.logError(TAG + " updateCureField id  " + cureId + "  value  " + newValue + "  field  " + fieldName + " exception " + e.toString());

        }
    }

    public void selectSon(final SonsDataModel son) {

        // First clears selected on every son, then saves this son with selected set, so at most
        // one son stays selected. If the save fails after the reset, no son is selected.
        try {
            String query = "UPDATE sons SET selected = 0";
            database.execSQL(query);

            son.selected = true;
            updateSon(son);

        } catch (SQLiteException e) {
           AppLog.logError(TAG + " updateSonSelected " + son.toString() + e.toString());
        }
    }

    public void selectSon(final long idSon) {

        // Same reset-then-set sequence, using only the id. If no son has this id, the reset leaves
        // every son unselected.
        try {
            String query1 = "UPDATE sons SET selected = 0";
            database.execSQL(query1);

            String query2 = "UPDATE sons SET selected = 1 WHERE "
                    + "id_son = " + idSon;
            database.execSQL(query2);

        } catch (SQLiteException e) {
           AppLog.logError(TAG + " updateSonSelected " + e.toString());
        }
    }

    public CuresDataModel getCure(final long idCure) {
        // Looks up one cure by id; getCureName uses it to get from a reminder to its medicine.
        final String where = "id_cure = '" + idCure + "' ";
        final String ordering = "";
        return cures.findOne(database, where, ordering);
    }


    public List getCures(final long id_son, final Boolean allcures) {

        String where = "id_son = " + id_son;

        // With allcures false, only cures whose status matches the text of ItemStatus.ACTIVE are
        // kept. Passing null throws on unboxing. In both cases rows sort by status and then by
        // newest start date.
        if (!allcures) {
            where += " AND status like '" + ItemStatus.ACTIVE + "' ";
        }

        final String ordering = "status ASC, date_start DESC  ";
        return cures.findAll(database, where, ordering);
    }

    public List getActiveCures(final long id_son) {
        // Unlike getCures, this also requires show = 1 and orders by oldest start date first.
        final String where = "show = 1 AND status like '" + ItemStatus.ACTIVE + "'" +
                " AND id_son = " + id_son;
        final String ordering = "status ASC, date_start ASC  ";
        return cures.findAll(database, where, ordering);
    }

    public List getMedicinesForSon(final long idSon) {

        // Excludes medicines that already have an active cure for this son. LIKE ignores ASCII
        // case, so the literal 'active' also matches a stored ACTIVE. The group by only folds
        // duplicate medicine ids in the subquery.
        final String query = "medicines.id_medicine not in ( SELECT " +
                "cures.id_medicine" +
                " FROM cures" +
                " WHERE cures.status like 'active' AND " +
                "cures.id_son  = " + idSon +
                " group by cures.id_medicine" +
                " )  ";

        return medicines.findAll(database, query, "medicines.name ASC");
    }

    public CuresDataModel insertCure(final CuresDataModel cure) {
        return cures.insert(database, cure);
    }

    public void updateCure(final CuresDataModel cure) {
        // Runs the DAO's update; the insert path for cures is insertCure.
        cures.update(database, cure);
    }

    /**
     * A cure's takings are deleted with it. Reminders for the cure are removed separately, through
     * closeCure.
     */
    public void deleteCure(final long cure_id) {
        deleteRows("cures", "id_cure=" + cure_id);
        deleteRows("medicine_takings", "id_cure=" + cure_id);
    }

    public long getLastCureTime(final long id_son, final long id_cure) {
        // Timestamp of the son's latest taking for this cure, or 0 when there is none or the query
        // fails.
        final String query = "SELECT timestamp FROM medicine_takings" +
                " WHERE id_son = " + id_son +
                " and id_cure = " + id_cure +
                " order by timestamp DESC LIMIT 1";
        return readLong(rawQuery(query, null));
    }

    public long getCureTotalCount(final long id_son, final long id_cure, final String date) {
        // Counts takings on the given date. A date without % or _ makes LIKE act as an exact match
        // that ignores ASCII case. A failed query also gives 0.
        final String query = "SELECT COUNT(timestamp) FROM medicine_takings" +
                " WHERE id_son = " + id_son +
                " and id_cure = " + id_cure +
                " and date_taking like '" + date + "'";

        return readLong(rawQuery(query, null));
    }

    public void setCureStatus(final long cureId, final ItemStatus status) {
        // Stores the enum's name(), which is the form cleanupReminders compares against.
        updateCureField("" + cureId, status.name(), "status");
    }

    public boolean sonNameExists(final String sonName) {

        // LIKE ignores ASCII case, so Anna and anna count as the same name. The name is quoted by
        // sqlEscapeString.
        final String query = "SELECT COUNT(id_son) FROM sons" +
                " WHERE nome like " + DatabaseUtils.sqlEscapeString(sonName);

        return readLong(rawQuery(query, null)) > 0;
    }

    /**
     * Uses =, so unlike getMedicineId this check is case-sensitive and treats % and _ literally.
     */
    public boolean medicineExists(final String medicineName) {
        final String where = "name = " + DatabaseUtils.sqlEscapeString(medicineName);
        return medicines.findAll(database, where, "").size() > 0;
    }

    /**
     * The empty where with selected DESC LIMIT 1 returns the selected son first. If none is
     * selected, it returns whichever unselected son SQLite yields first. With no son at all it
     * returns the empty son (id -1).
     */
    public SonsDataModel getSelectedSon() {
        final String where = "";
        final String ordering = "selected DESC LIMIT 1 ";
        final SonsDataModel son = sons.findFirst(database, where, ordering);
        return (son == null) ? new SonsDataModel() : son;
    }

    public SonsDataModel getSon(final long idSon) {
        // Unlike getSelectedSon, there is no empty-son fallback: whatever findFirst returns for a
        // missing id comes back as it is.
        final String where = "id_son = " + idSon;
        return sons.findFirst(database, where, "");
    }

    public List getVisibleSons() {
        // Only sons whose show flag is 1, sorted by name.
        return sons.findAll(database, "show = 1 ", "nome ASC");
    }

    public List getSons() {
        return sons.findAll(database, "", "nome ASC");
    }

    public void updateSonSettings(final SonsDataModel son) {
        sons.update(database, son);
    }

    public TemperaturesDataModel getTemperature(final long id_temperature) {
        return temperatures.findFirst(database, "id_weight = " + id_temperature, "");
    }

    public long insertTemperature(final TemperaturesDataModel temperature) {
        temperature.idTemperature = null;
        return temperatures.insert(database, temperature).idTemperature;
    }

    public long updateTemperature(final TemperaturesDataModel temperature) {
        return temperatures.update(database, temperature);
    }

    public TemperaturesDataModel getTemperature(final long id_son, final long timestamp) {
        // Returns the newest reading strictly after the given timestamp, because ordering is by
        // timestamp descending.
        final String where = "id_son = " + id_son + " AND " +
                "timestamp > '" + timestamp + "'";
        final String ordering = "timestamp DESC";
        return temperatures.findFirst(database, where, ordering);
    }


    public List getTemperatures(final long id_son, final long timestamp) {

        String whereClause = "";
        // A timestamp of 0 means no lower bound, so every reading of the son comes back, newest
        // first. Any other value keeps only readings strictly after it.
        if (timestamp != 0L) {
            whereClause = " AND timestamp > " + timestamp;
        }

        final String where = "id_son = " + id_son + whereClause;
        final String ordering = "timestamp DESC ";
        return temperatures.findAll(database, where, ordering);
    }


    public long addNote(final NotesDataModel note) {
        // Insert path for notes: the id is nulled, and the new id is read from the returned model.
        note.idNote = null;
        return notes.insert(database, note).idNote;
    }

    public long updateNote(final NotesDataModel note) {
        return notes.update(database, note);
    }

    /**
     * Inclusive text comparison on the date, as in getFeeds.
     */
    public List getNotes(final long id_son, final String date) {
        final String where = "id_son = " + id_son + " AND date_note >= '" + date + "'";
        final String ordering = "date_note DESC, time_note DESC ";
        return notes.findAll(database, where, ordering);
    }

    public NotesDataModel getNote(final long id_note) {
        final String where = "id_note = " + id_note;
        return notes.findFirst(database, where, "");
    }

    public void deleteNote(final long note_id) {
        deleteRows("notes", "id_note=" + note_id);
    }

    public WeightsDataModel getWeight(final long weightId) {
        final String where = "id_weight = " + weightId;
        final String ordering = "timestamp DESC ";
        return weights.findFirst(database, where, ordering);
    }

    public FeedsDataModel getFeed(final long feedId) {
        final String where = "id_feed = " + feedId;
        return feeds.findOne(database, where, "");
    }

    /**
     * Newest first; getWeightsForSon returns the same rows oldest first.
     */
    public List getWeights(final long idSon) {
        final String where = "id_son = " + idSon;
        final String ordering = "timestamp DESC ";
        return weights.findAll(database, where, ordering);
    }

    /**
     * Returns 0 when the son has no weights.
     */
    public double getLastWeight(final long idSon) {
        final String where = "id_son = " + idSon;
        final String ordering = "timestamp DESC ";

        final WeightsDataModel weight = weights.findFirst(database, where, ordering);

        return (weight == null) ? 0 : weight.weight;

    }

    public List getWeightsForSon(final long idSon) {
        // Same rows as getWeights in the opposite order, oldest first.
        final String where = "id_son = " + idSon;
        final String ordering = "timestamp ASC ";
        return weights.findAll(database, where, ordering);
    }

    public long updateWeight(final WeightsDataModel weight) {
        return weights.update(database, weight);
    }

    public long insertWeight(final WeightsDataModel weight) {
        weight.idWeight = null;
        return weights.insert(database, weight).idWeight;
    }

    public void deleteWeight(final long weight_id) {
        deleteRows("weights", "id_weight=" + weight_id);
    }

    public void insertMedicineTaking(final MedicineTakingsDataModel medicineTaking) {
        // Nulls the id before the insert. The model the DAO returns is not used, so callers get no
        // id back.
        medicineTaking.idMedicineTaking = null;
        medicineTakings.insert(database, medicineTaking);
    }

    public void recordIntake(final long idSon,
                                  final long idCure,
                                  final DateValue date,
                                  final TimeValue time,
                                  final long timestamp) {
        // Builds a taking from its parts and inserts it. getLastCureTime and getCureTotalCount
        // read these rows later through the timestamp and date_taking columns.
        final MedicineTakingsDataModel medicineTaking = new MedicineTakingsDataModel();
        medicineTaking.idSon = idSon;
        medicineTaking.idCure = idCure;
        medicineTaking.dateTaking = date;
        medicineTaking.timeTaking = time;
        medicineTaking.timestamp = timestamp;
        insertMedicineTaking(medicineTaking);
    }

    public void updateMedicineTaking(final MedicineTakingsDataModel medicineTaking) {
        medicineTakings.update(database, medicineTaking);
    }

    public MedicineTakingsDataModel getMedicineTaking(final long id) {
        final String where = "id_medicine_taking = " + id;
        return medicineTakings.findFirst(database, where, "");
    }

    public List getTakings(final long id_son, final long id_cure) {
        final String where = "id_son = " + id_son + " AND id_cure = " + id_cure;
        // Newest first, by date and then by time.
        final String ordering = "date_taking DESC , time_taking DESC ";
        return medicineTakings.findAll(database, where, ordering);
    }

    public void deleteMedicineTaking(final long takingId) {
        deleteRows("medicine_takings",
                "id_medicine_taking=" + takingId);
    }

    public long countMedicineCures(final long idMedicine) {
        // Counts cures of any son that use this medicine. The result is 0 when there are none or
        // the query fails.
        final String query = "SELECT count(id_medicine) FROM cures" +
                " WHERE id_medicine = " + idMedicine;
        return readLong(rawQuery(query, null));
    }

    public MedicinesDataModel getMedicine(final long idMedicine) {
        final String where = "id_medicine = " + idMedicine;
        return medicines.findFirst(database, where, "");
    }

    public void saveReminder(final ReminderDataModel reminder) {
        reminders.replace(database, reminder);
    }

    public List getReminders(final Long idSon) {
        final String where = "id_son = " + idSon;
        // Sorting on remind_type descending keeps reminders of the same type together.
        final String ordering = "remind_type DESC ";
        return reminders.findAll(database, where, ordering);
    }

    public ReminderDataModel getReminder(final Long idReminder) {
        final String where = "id_reminder = " + idReminder;
        final String ordering = "";
        return reminders.findFirst(database, where, ordering);
    }

    public ReminderDataModel getReminder(final ItemType type, final Long idItem) {
        // Finds the reminder id by type and item id with bound parameters, matching idItem against
        // id_cure for every type. When no row matches, readLong gives 0, and reminder id 0 is then
        // looked up.
        return getReminder(readLong(rawQuery("SELECT id_reminder FROM reminder WHERE remind_type = ? AND id_cure = ?",
                new String[]{type.name(), "" + idItem})));
    }

    public List<ReminderDataModel> getAllReminders() {
        // Every reminder, with no ordering requested.
        return reminders.findAll(database, "", "");
    }

    public void deleteReminder(final long idReminder) {
        database.delete("reminder", "id_reminder = ?", new String[]{"" + idReminder});
    }

    /**
     * Deletes the reminders whose son is gone, and the cure reminders whose cure is no longer
     * active.
     */
    public void cleanupReminders() {
        // The enums are bound through name(), the same strings setCureStatus stores, so a cure
        // counts as active only when its status equals ACTIVE exactly.
        database.execSQL("DELETE FROM reminder WHERE id_son NOT IN (SELECT id_son FROM sons)"
                + " OR (remind_type = ? AND id_cure NOT IN (SELECT id_cure FROM cures WHERE status = ?))",
                new Object[]{ItemType.CURE.name(), ItemStatus.ACTIVE.name()});
    }

    public List getActiveReminders() {
        // Enabled reminders only, with the one due soonest first.
        final String where = "active = 1";
        final String ordering = "next_remind_timestamp ASC ";
        return reminders.findAll(database, where, ordering);
    }

    public List getSonReminders(final Long sonId) {
        final String where = "id_son = " + sonId;
        final String ordering = "remind_type ASC ";
        return reminders.findAll(database, where, ordering);
    }

    public List getCureReminders(final Long sonId) {
        // ItemType.CURE is inlined as text, so only rows stored with exactly that string match.
        final String where = "id_son = " + sonId + " AND " +
                "remind_type = '" + ItemType.CURE + "'";
        final String ordering = "remind_type ASC ";
        return reminders.findAll(database, where, ordering);
    }

    public void clearReminders() {
        final ReminderDataModel item = new ReminderDataModel();
        reminders.delete(database, item);
    }

    public void clearRemindersForId(final long idSon) {
        final ReminderDataModel item = new ReminderDataModel();
        // Differs from clearReminders only in that idSon is set on the model handed to the DAO's
        // delete.
        item.idSon = idSon;
        reminders.delete(database, item);
    }

    public void deleteFeedReminders(final Long idSon) {
        // Goes through deleteRows, so errors are logged and swallowed, unlike deleteReminder.
        final String where = "id_son=" + idSon + " AND " +
                "remind_type='" + ItemType.FEED + "' ";
        deleteRows("reminder", where);
    }

    public void deleteCureReminders(final Long idSon) {
        final String where = "id_son=" + idSon + " AND " +
                "remind_type='" + ItemType.CURE + "' ";
        deleteRows("reminder", where);
    }

    public void deleteSonReminders(final Long idSon) {
        final String where = "id_son=" + idSon;
        deleteRows("reminder", where);
    }

    public String getCureName(final ReminderDataModel reminder) {
        String name = "";
        // Goes from the reminder to its cure and then to the medicine. A missing cure gives an
        // empty string, and so does a missing medicine, through getMedicineName.
        final CuresDataModel cure = getCure(reminder.idCure);
        if (cure != null) {
            name = this.getMedicineName(cure.idMedicine);
        }
        return name;
    }

    public void closeCure(final Long idSon, final Long idCure) {
        // Deletes the first reminder found for this son and cure, if there is one; the cure row
        // itself is left unchanged.
        final ReminderDataModel reminder = findCureReminder(idSon, idCure);
        if (reminder != null) {
            reminders.delete(database, reminder);
        }
    }

    /**
     * The database parameter shadows the field; the only caller here passes the field.
     */
    private ReminderDataModel findReminder(final SQLiteDatabase database, final String where) {
        final String ordering = "";
        return reminders.findFirst(database, where, ordering);
    }

    public ReminderDataModel findCureReminder(final Long idSon, final Long idCure) {
        String where = "id_son = " + idSon + " AND id_cure = " + idCure;
        return findReminder(database, where);
    }

    public boolean getSetting(final Long sett, final boolean def) {
        boolean answ = def;
        final String where = "id_setting = " + sett;
        final SettingsDataModel res = settings.findFirst(database, where, "");
        if (res != null) {
            // Only the exact text true counts as true and any other stored text gives false. def
            // is used only when no row exists for this id.
            answ = res.setting.equals("true");
        }
        return answ;
    }

    public String getSetting(final Long sett, final String def) {
        String answ = def;
        final String where = "id_setting = " + sett;
        final SettingsDataModel res = settings.findFirst(database, where, "");
        if (res != null) {
            answ = res.setting;
        }
        return answ;
    }

    public void putSetting(final Long idSetting, final String value) {
        final SettingsDataModel setting = new SettingsDataModel();
        setting.idSetting = idSetting;
        setting.setting = value;
        // Every value is stored as text; getSetting with a boolean default reads it back by
        // comparing it with true.
        settings.replace(database, setting);
    }

    public HeightsDataModel getHeight(final long heightId) {
        final String where = "id_height = " + heightId;
        final String ordering = "timestamp DESC ";
        return heights.findOne(database, where, ordering);
    }

    public long updateHeight(final HeightsDataModel height) {
        return heights.update(database, height);
    }

    public long insertHeight(final HeightsDataModel height) {
        height.idHeight = null;
        return heights.insert(database, height).idHeight;
    }

    public void deleteHeight(final long heightId) {
        deleteRows("heights", "id_height=" + heightId);
    }


    public List getHeights(final Long sonId) {
        final String where = "id_son = " + sonId;
        final String ordering = "timestamp DESC ";
        return heights.findAll(database, where, ordering);
    }


    public double getLastHeight(final long idSon) {
        // Returns 0 when the son has no heights, like getLastWeight does for weights.
        double answ = 0;
        final String where = "id_son = " + idSon;
        final String ordering = "timestamp DESC ";
        final HeightsDataModel height = heights.findOne(database, where, ordering);
        if (height != null) {
            answ = height.height;
        }
        return answ;
    }

}
