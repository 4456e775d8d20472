/*
 * Reads the sqlite_master listing through DatabaseManager, writes a header carrying the schema
 * version, and then passes each listed name to exportTable, except the two bookkeeping tables.
 * exportTable streams every row as pairs of column name and text value. The XmlWriter and the file
 * name live in fields for the length of one export, so an instance should run only one export at a
 * time.
 */
package com.cynolix.marypappins.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.cynolix.marypappins.util.AppLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dumps every app table to one XML file in the backup directory on external storage. The file name
 * carries the export time and the value from getDbVersion().
 */
public class DatabaseExporter {
    private static String TAG = "DatabaseExporter";

    private Context context;
    private String fileName;
    private XmlWriter writer;

    public DatabaseExporter(final Context context) {
        this.context = context;
    }

    /**
     * Creates the folder on first use. The result of mkdir is ignored; if it fails, createNewFile
     * in exportData throws an IOException, which exportData catches.
     */
    public static File getExportDirectory() {

        final File sd = Environment.getExternalStorageDirectory();
        File dir = new File(sd, "marypappins_backup");
        if (!dir.isDirectory()) {
            dir.mkdir();
        }

        return dir;
    }

    /**
     * Returns null when listing the schema fails or an IOException stops the export.
     */
    public File exportData() {

        log("Exporting Data");
        File backupFile = null;

        try {

            Cursor tables = DatabaseManager.getInstance(context).rawQuery("SELECT * FROM sqlite_master", new String[0]);
            // A null listing ends the export before any file is created.
            if (tables == null) {
                return null;
            }

            // nel file includo la data e la versione del db
            final Format formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY);
            // The name has second resolution. Two exports in the same second get the same name;
            // createNewFile then leaves the existing file, and the stream overwrites it.
            final String now = formatter.format(new Date());
            final String dbVersion = DatabaseManager.getInstance(context).getDbVersion();

            fileName = "marypappins." + now + ".dbv" + dbVersion + ".mrpp.xml";

            backupFile = new File(getExportDirectory(), fileName);
            backupFile.createNewFile();

            FileOutputStream fileStream = new FileOutputStream(backupFile);
            BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);
            writer = new XmlWriter(bufferedStream);
            writer.writeHeader(dbVersion);

            AppLog.logDebug("show tables, cur size " + tables.getCount());

            // On an empty listing the cursor is already after the last row, so the loop does not
            // run and only the header and footer are written.
            tables.moveToFirst();
            while (!tables.isAfterLast()) {

                String tableName = tables.getString(tables.getColumnIndex("name"));
                log("table name " + tableName);

                if (!tableName.equals("android_metadata") &&
                        !tableName.equals("sqlite_sequence")) {
                    exportTable(tableName);
                }

                tables.moveToNext();
            }
            tables.close();

            // The footer has to follow every table so that the root element closes; close then
            // flushes the buffered bytes to the file.
            writer.writeFooter();
            writer.close();

        } catch (IOException e) {
            AppLog.logError(TAG + " exportData " + e.toString());
            // The partly written file stays on disk, but null is returned.
            backupFile = null;
        }

        return backupFile;
    }

    /**
     * Writes one table element with one row element per record. Values come from getString, so
     * numbers are stored in their text form. If the query returns a null cursor, the table is left
     * out entirely, with no empty element.
     */
    private void exportTable(final String tableName) throws IOException {

        String query = "select * from " + tableName;
        Cursor cursor = DatabaseManager.getInstance(context).rawQuery(query, new String[0]);
        if (cursor != null) {

            writer.writeTableStart(tableName);

            int colCount;

            colCount = cursor.getColumnCount();

            log("Start exporting table " + tableName);

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                writer.writeRowStart();

                for (int i = 0; i < colCount; i++) {
                    String colName = cursor.getColumnName(i);
                    String colValue = cursor.getString(i);
                    writer.writeColumn(colName, colValue);
                }

                writer.writeRowEnd();

                cursor.moveToNext();
            }
            cursor.close();

            writer.writeTableEnd();
        }
    }

    private void log(String s) {
        AppLog.logInfo(this.getClass().getSimpleName() + " " + s);
    }
}
