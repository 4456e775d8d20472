/*
 * Creates and migrates the SQLite file poppate.db at schema version 25. A fresh install runs
 * onCreate, which creates all twelve tables through the table types' create methods. onUpgrade
 * rebuilds every table when the stored version is below 13. From 13 to 24 it enters a chain in
 * which upgradeToN applies the changes for a database at version N and then calls the next step,
 * so one call brings any such database to the last schema. resetDatabase reuses the same drop and
 * create helpers to empty everything.
 */
package com.cynolix.marypappins.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynolix.marypappins.db.types.CureTable;
import com.cynolix.marypappins.db.types.DiaperTable;
import com.cynolix.marypappins.db.types.FeedTable;
import com.cynolix.marypappins.db.types.HeightTable;
import com.cynolix.marypappins.db.types.MedicineTakingTable;
import com.cynolix.marypappins.db.types.MedicineTable;
import com.cynolix.marypappins.db.types.NoteTable;
import com.cynolix.marypappins.db.types.ReminderTable;
import com.cynolix.marypappins.db.types.SettingTable;
import com.cynolix.marypappins.db.types.SonTable;
import com.cynolix.marypappins.db.types.TemperatureTable;
import com.cynolix.marypappins.db.types.WeightTable;
import com.cynolix.marypappins.util.AppLog;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static String TAG="DatabaseOpenHelper";

    public DatabaseOpenHelper(Context context) {
        super(context, "poppate.db", null, 25);
    }

    /**
     * Text form of the version passed to super; the two literals have to change together.
     */
    public String getDbVersion() {
        return "25";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.logDebug(TAG +" onCreate");
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versioneOld, int versioneNew) {
        AppLog.logDebug(TAG +" onUpgrade versioneOld "+versioneOld+" versioneNew "+versioneNew);
        // Versions below 13 have no migration path, so every table is dropped and recreated and
        // all stored rows are lost.
        if (versioneOld<13){
            dropAllTables(db);
            createAllTables(db);
        } else if (versioneOld==13) {
            // associato alla versione 13
            AppLog.logDebug(TAG + " onUpgrade upgrade to version " + versioneNew);
            // upgrade to version 14
            db.execSQL("ALTER TABLE sons ADD COLUMN feed_timestamp TEXT ;");
            db.execSQL("ALTER TABLE sons ADD COLUMN feed_type TEXT ;");
            db.execSQL("ALTER TABLE sons ADD COLUMN selected INTEGER;");
            db.execSQL("DROP TABLE IF EXISTS feeds_in_progress");
            // After the version 13 changes, the database is treated as version 14 and continues
            // down the chain.
            upgradeTo14(db);
        } else if (versioneOld==14) {
            // associato alla versione 14
            upgradeTo14(db);
        } else if (versioneOld==15) {
            // associato alla versione 15
            upgradeTo15(db);
        } else if (versioneOld==16) {
            // associato alla versione 16
            upgradeTo16(db);
        } else if (versioneOld==17) {
            // associato alla versione 17
            upgradeTo17(db);
        } else if (versioneOld==18) {
            // associato alla versione 18
            upgradeTo18(db);
        } else if (versioneOld==19) {
            // associato alla versione 19
            upgradeTo19(db);
        } else if (versioneOld==20) {
            // associato alla versione 20
            upgradeTo20(db);
        }  else if (versioneOld==21) {
            // associato alla versione 21
            upgradeTo21(db);
        } else if (versioneOld==22) {
            // associato alla versione 22
            upgradeTo22(db);
        } else if (versioneOld==23) {
            // associato alla versione 23
            upgradeTo23(db);
        } else if (versioneOld==24) {
            // associato alla versione 24
            upgradeTo24(db);
        }
    }

    private void upgradeTo14(SQLiteDatabase db){
        db.execSQL("ALTER TABLE sons ADD COLUMN show INTEGER;");
        db.execSQL("ALTER TABLE sons ADD COLUMN feed_activity INTEGER;");
        db.execSQL("ALTER TABLE sons ADD COLUMN diaper_activity INTEGER;");
        db.execSQL("ALTER TABLE sons ADD COLUMN weight_activity INTEGER;");
        db.execSQL("ALTER TABLE sons ADD COLUMN medicine_activity INTEGER;");
        db.execSQL("ALTER TABLE sons ADD COLUMN termometer_activity INTEGER;");
        // ADD COLUMN without a default leaves the new columns NULL in existing rows, so every
        // existing son gets 1 for all six flags.
        db.execSQL("UPDATE sons SET show = 1,feed_activity = 1,diaper_activity = 1,weight_activity = 1,medicine_activity = 1,termometer_activity = 1;");

        // Each step ends by calling the next one. A database at version 15, for example, runs
        // upgradeTo15 through upgradeTo24 once each.
        upgradeTo15(db);
    }

    private void upgradeTo15(SQLiteDatabase db){
        CureTable.create(db);
        MedicineTakingTable.create(db);
        MedicineTable.create(db);

        // Copies each drugs row into the new medicines table with its id kept, so existing ids
        // stay the same.
        db.execSQL("INSERT INTO medicines(id_medicine, name) SELECT id_drug, name FROM drugs;");

        upgradeTo16(db);
    }

    private void upgradeTo16(SQLiteDatabase db){
        db.execSQL("ALTER TABLE diapers ADD COLUMN type_diaper TEXT DEFAULT '';");

        upgradeTo17(db);
    }

    private void upgradeTo17(SQLiteDatabase db){
        AppLog.logInfo(TAG+" upgradeTo18");
        // The columnExists guard lets this step run when the column is already there. A plain ADD
        // COLUMN on an existing column fails with a duplicate column error and would abort the
        // upgrade.
        if (!columnExists(db, "cures", "show")){
            db.execSQL("ALTER TABLE cures ADD COLUMN show INTEGER DEFAULT 1;");
            AppLog.logDebug(TAG + " upgradeTo18 ADD COLUMN");
        }

        upgradeTo18(db);
    }

    private void upgradeTo18(SQLiteDatabase db){
        AppLog.logInfo(TAG+" upgradeTo19");
        if (!columnExists(db, "feeds", "notes")){
            db.execSQL("ALTER TABLE feeds ADD COLUMN notes TEXT;");
            AppLog.logDebug(TAG + " upgradeTo19 ADD COLUMN");
        }

        upgradeTo19(db);
    }

    private void upgradeTo19(SQLiteDatabase db){
        AppLog.logInfo(TAG+" upgradeTo20");
        if (!columnExists(db, "cures", "notes")){
            db.execSQL("ALTER TABLE cures ADD COLUMN notes TEXT;");
            AppLog.logDebug(TAG + " upgradeTo20 ADD COLUMN");
        }

        upgradeTo20(db);
    }

    private void upgradeTo20(SQLiteDatabase db){
        NoteTable.create(db);

        upgradeTo21(db);
    }

    private void upgradeTo21(SQLiteDatabase db){
        ReminderTable.create(db);

        upgradeTo22(db);
    }

    private void upgradeTo22(SQLiteDatabase db){
        SettingTable.create(db);

        upgradeTo23(db);
    }

    private void upgradeTo23(SQLiteDatabase db){
        // Dropping before recreating discards every stored reminder and rebuilds the table from
        // its current definition.
        ReminderTable.drop(db);
        ReminderTable.create(db);

        upgradeTo24(db);
    }

    private void upgradeTo24(SQLiteDatabase db){
        // As with reminders, all stored heights are discarded so the table matches its current
        // definition.
        HeightTable.drop(db);
        HeightTable.create(db);

        // aggiunta sons.height
        if (!columnExists(db, "sons", "height")){
            db.execSQL("ALTER TABLE sons ADD COLUMN height TEXT;");
            AppLog.logDebug(TAG + " upgradeTo25 ADD COLUMN HEIGHT");
        }

        // aggiunta sons.height_activity
        if (!columnExists(db, "sons", "height_activity")){
            db.execSQL("ALTER TABLE sons ADD COLUMN height_activity INTEGER;");
            AppLog.logDebug(TAG + " upgradeTo25 ADD COLUMN HEIGHT_ACTIVITY");
        }
    }

    private Boolean columnExists(SQLiteDatabase db, String tableName, String columnName){
        Boolean found=false;
        AppLog.logInfo(TAG+" foundColumn tableName "+tableName+" columnName "+columnName);

        Cursor cursor= db.rawQuery("PRAGMA table_info("+tableName+")",null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    AppLog.logDebug(TAG+" foundColumn column: "+cursor.getString(1));
                    if (cursor.getString(1).equals(columnName)){
                        AppLog.logDebug(TAG+" foundColumn column: "+cursor.getString(1)+" found ");
                        found=true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return found;
    }

    private void dropAllTables(SQLiteDatabase db) {
        AppLog.logDebug(TAG+" dropDB");
        DiaperTable.drop(db);
        FeedTable.drop(db);
        TemperatureTable.drop(db);
        SonTable.drop(db);
        WeightTable.drop(db);
        CureTable.drop(db);
        MedicineTable.drop(db);
        MedicineTakingTable.drop(db);
        NoteTable.drop(db);
        ReminderTable.drop(db);
        SettingTable.drop(db);
        HeightTable.drop(db);
    }

    private void createAllTables(SQLiteDatabase db) {
        AppLog.logDebug(TAG+" createDB");
        TemperatureTable.create(db);
        FeedTable.create(db);
        DiaperTable.create(db);
        SonTable.create(db);
        WeightTable.create(db);
        CureTable.create(db);
        MedicineTable.create(db);
        MedicineTakingTable.create(db);
        NoteTable.create(db);
        ReminderTable.create(db);
        SettingTable.create(db);
        HeightTable.create(db);
    }

    /**
     * getWritableDatabase may first run onCreate or onUpgrade. Afterwards every table is empty at
     * the current schema.
     */
    public void resetDatabase() {
        AppLog.logDebug(TAG+" dropDB");
        SQLiteDatabase db = getWritableDatabase();
        dropAllTables(db);
        createAllTables(db);
    }
}
