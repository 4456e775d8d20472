/*
 * Replaces table contents with rows read from an XML export, all inside one database transaction.
 * importData reads parser events in a loop. Until a root marypappins element with the expected
 * version appears, every other element is ignored. After that, a table element empties the named
 * table, a row element starts a ContentValues, a col element names the column whose text fills it,
 * and each row end inserts the collected values. Tables the file never names keep their rows, and
 * a Toast reports the outcome.
 */
package com.cynolix.marypappins.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.util.AppLog;

import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataImporter {

    /**
     * Used to reach the DatabaseManager singleton and to load the Toast strings.
     */
    private Context context;

    public DataImporter(Context context){
        this.context = context;
    }

    /**
     * Expects a root "marypappins" element whose name attribute equals the schema version that
     * getDbVersion() returns, then
     * "table", "row" and "col" elements, each identified by a name attribute.
     */
    public void importData(String filename) throws IOException, XmlPullParserException {
        AppLog.logDebug(getClass().getSimpleName() + " ImportData filename "+filename);

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        // Opened before the try, so a missing file throws FileNotFoundException out of the method
        // before any transaction starts or any row is deleted.
        FileInputStream input = new FileInputStream(filename);
        xpp.setInput( input, "utf-8" );

        int eventType = xpp.getEventType();
        // fileOkDB turns true only once the root matches. dbVersionOk turns false only when a root
        // with another name is found. Together they choose the message shown at the end.
        Boolean fileOkDB=false;
        Boolean dbVersionOk=true;

        try {
            // Every delete and insert shares this transaction. If parsing throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows
            // stay and the exception reaches the caller with no Toast shown.
            DatabaseManager.getInstance(context).getDatabase().beginTransaction();

            // currentTable is "" when no usable table is open, currentTag holds the pending column
            // name, and cv is the row being built, null between rows.
            String currentTable = "";
            String currentTag = "";
            ContentValues cv = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (fileOkDB) {
                    // si trova all'interno del database
                    if (eventType == XmlPullParser.TEXT) {
                        // Only the first text after a col start is kept. Whitespace between
                        // elements arrives while currentTag is "" and is skipped. Example: <col
                        // name="notes">abc</col> puts notes=abc and clears the tag, so the END_TAG
                        // branch leaves it alone.
                        if (!currentTag.equals("")) {
                            // è valore DB
                            String valueXml = xpp.getText();
                            // Aggiungi il valore alla tabella
                            cv.put(currentTag, valueXml);
                            currentTag = "";
                        }
                    } else if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equals("table")) {
                            // All rows of a named table that exists are deleted before its rows
                            // are read, so the file replaces the table rather than merging into
                            // it.
                            currentTable = readNameAttribute(xpp);
                            if (DatabaseManager.getInstance(context).tableExists(currentTable)) {
                                AppLog.logDebug(getClass().getSimpleName() + " ImportData currentTable " + currentTable);
                                DatabaseManager.getInstance(context).getDatabase().delete(currentTable, null, null);
                            } else {
                                AppLog.logDebug(getClass().getSimpleName() + " ImportData currentTable " + currentTable + " not exists");
                                // With the name blanked, rows of an unknown table are still parsed
                                // but never inserted.
                                currentTable = "";
                            }
                        } else if (xpp.getName().equals("col")) {
                            currentTag = readNameAttribute(xpp);
                        } else if (xpp.getName().equals("row")) {
                            cv = new ContentValues();
                        }
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // controlla/inserisci valori dentro il db
                        if (xpp.getName().equals("row")) {
                           try {
                               // An SQLiteException from one row, such as a constraint failure, is
                               // logged and parsing goes on, so the remaining rows are still
                               // imported.
                               if (cv != null && !currentTable.equals("")) {
                                   DatabaseManager.getInstance(context).getDatabase().insert(currentTable, null, cv);
                               }
                           } catch (SQLiteException sqLiteException){
                               AppLog.logError(getClass().getSimpleName()+" ImportData exception "+sqLiteException.toString());
                           }
                            cv = null;
                        } else if (xpp.getName().equals("col") && !currentTag.equals("")) {
                            // An empty col has no text event: its value is "", and the name is
                            // cleared so the whitespace after it is not taken as the value.
                            cv.put(currentTag, "");
                            currentTag = "";
                        }
                    }
                } else {
                    // si trova ancora all'interno del file
                    if (eventType == XmlPullParser.START_TAG) {
                        // A root whose name differs from the version leaves fileOkDB false, so
                        // nothing after it is read as data.
                        if (xpp.getName().equals("marypappins")) {
                            if (readNameAttribute(xpp).equals(DatabaseManager.getInstance(context).getDbVersion())) {
                                fileOkDB=true;
                            } else {
                                AppLog.logError(getClass().getSimpleName()+ " dbVersion invalid " + readNameAttribute(xpp) + " " + DatabaseManager.getInstance(context).getDbVersion());
                                dbVersionOk=false;
                            }
                        }

                    }
                }
                eventType = xpp.next();
            }
            // Also reached when the root never matched; the transaction then holds no changes.
            DatabaseManager.getInstance(context).getDatabase().setTransactionSuccessful();
        } finally {
            DatabaseManager.getInstance(context).getDatabase().endTransaction();
            input.close();
        }

        // Root matched gives the ok message; no root found gives the general failure; a version
        // mismatch gives its own message.
        if (!fileOkDB) {
            if (dbVersionOk) {
                Toast.makeText(context, context.getString(R.string.activity_export_import_db_import_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.activity_export_import_db_import_db_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getString(R.string.activity_export_import_db_import_ok), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the value of the first attribute called name on the current start tag, or "" when
     * there is none.
     */
    private String readNameAttribute(XmlPullParser xpp) {
        String name="";
        for (int i=0;i<xpp.getAttributeCount();i++){
            if (xpp.getAttributeName(i).equals("name")){
                name=xpp.getAttributeValue(i);
                break;
            }
        }
        return name;
    }

}
