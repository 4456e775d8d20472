/*
 * Feedback dialog with two checkboxes, for system information and recent log lines. On OK, if
 * either box is checked, the chosen sections are written to a text file in the export directory. A
 * mail intent is then offered through a chooser, with that file attached when writing succeeded.
 * Log collection runs logcat for its last 100 lines, drains stderr on a separate thread and keeps
 * only lines tagged with this process's id. If no app can take the intent, a toast is shown
 * instead.
 */
package com.cynolix.marypappins.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.DatabaseExporter;
import com.cynolix.marypappins.util.AppLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedList;

import org.acra.collections.BoundedLinkedList;

public class FeedbackDialogFragment extends BaseDialogFragment{

    private static String TAG = "FeedbackDialogFragment";

    /**
     * Set by createView and read in onPositiveClicked, so they are null until the dialog has been
     * built.
     */
    private CheckBox systemInfoCheckBox;
    private CheckBox logcatCheckBox;

    public FeedbackDialogFragment() {
        setCancelable(true);
        this.titleResId = R.string.feedback_title;
    }

    public void show(FragmentManager manager){
        // A call made while the fragment is already added does nothing, so the dialog is not shown
        // a second time.
        if (!this.isAdded())
            show(manager, TAG);
    }

    @Override
    public View createView(){

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_feedback, null, false);

        logcatCheckBox = (CheckBox) view.findViewById(R.id.logcatCB);
        systemInfoCheckBox = (CheckBox) view.findViewById(R.id.systemInfoCB);

        return view;

    }

    private void writeLine(BufferedOutputStream out, String msg) throws IOException {
        // Writes the bytes in the platform default charset and adds no line ending; callers put
        // the newlines into the text themselves.
        out.write(msg.getBytes());
    }

    @Override
    protected void onPositiveClicked(){

        File outputFile = null;

        // With neither box checked no file is written and the mail goes out without an attachment.
        if( systemInfoCheckBox.isChecked() || logcatCheckBox.isChecked() )
        {
            try {
                outputFile = new File(DatabaseExporter.getExportDirectory(), "Marypappins.txt");

                // The FileOutputStream opened next truncates any earlier file of the same name, so
                // each send carries only the current report.
                outputFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(outputFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                if (systemInfoCheckBox.isChecked()) {
                    writeLine(bos, "\n\n####### SYSTEM INFO #########\n");
                    writeLine(bos, "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
                    writeLine(bos, "\n Device: " + Build.DEVICE);
                    writeLine(bos, "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")");
                }

                if (logcatCheckBox.isChecked()) {
                    writeLine(bos, "\n\n####### LOGCAT #########\n");
                    writeLine(bos, collectLogcat());
                }

                bos.close();
            }
            catch (IOException e) {
                AppLog.logError(TAG + " okAction " + e.toString());
                // On any write failure the attachment is dropped, but the mail intent is still
                // sent.
                outputFile = null;
            }
        }

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        if(outputFile != null)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + outputFile.getAbsolutePath()));

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
        }catch (ActivityNotFoundException e)
        {
            // Reached when no activity can take the chooser intent; the user gets a short toast
            // instead of an error.
            Toast.makeText(activity.getBaseContext(), getString(R.string.no_mail_client), Toast.LENGTH_SHORT).show();
        }
    }

    public String collectLogcat() {

        // Lines are kept only if they contain the pid followed by '):', e.g. pid 1234 keeps lines
        // containing '1234):'.
        String myPid = Integer.toString(android.os.Process.myPid()) + "):";
        // Caps the collected lines at 100.
        LinkedList<String> list = new BoundedLinkedList<>(100);

        BufferedReader bufferedReader = null;
        try {
            // With -t, logcat prints its most recent lines and exits, so the read loop below
            // reaches end of stream.
            Process process = Runtime.getRuntime().exec("logcat -t 100");

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);

            //read stderr in a separate thread
            Thread stdErrReader = new Thread(new ErrorStreamDrainer(this, process));
            stdErrReader.start();

            //read stdout from the logcat process
            for (String currentLine = bufferedReader.readLine(); currentLine != null; currentLine = bufferedReader.readLine()) {
                if (currentLine.contains(myPid)) {
                    list.add(currentLine + "\n");
                }
            }
        } catch (IOException e) {
            AppLog.logError(TAG + "LogCatCollector.collectLogCat could not retrieve data." + e.toString());
        } finally {
            // Runs whether reading finished or failed, so the stdout reader is released in both
            // cases.
            closeQuietly(bufferedReader);
        }

        // Uses the collection's toString, so the lines come back in square brackets separated by
        // comma and space, each still ending in a newline; if nothing was collected the result is
        // "[]".
        return list.toString();
    }

    /**
     * Null readers are skipped and close errors are swallowed, so this can run in a finally block
     * after a failed open.
     */
    public void closeQuietly(Reader input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }
}
