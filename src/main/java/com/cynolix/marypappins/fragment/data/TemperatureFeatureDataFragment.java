/*
 * Shows one son's temperature readings, filtered to the last fifteen days or to all of them, and
 * lets the user add, edit or export them. createView builds the list and a title from the
 * inherited son, and a row tap opens EditActivity in MOD mode with that reading's id. loadData
 * queries DatabaseManager from a start timestamp chosen by showAll and rebuilds the adapter. The
 * two filter menu items flip showAll and reload, and onPrepareOptionsMenu keeps their check marks
 * in step. sendMail writes the loaded readings to a semicolon-separated CSV file and offers it
 * through a share chooser.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.TemperaturesAdapter;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.TemperaturesDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TemperatureFeatureDataFragment extends FeatureDataFragment {

    TemperaturesAdapter temperatureAdapter;
    private List temperatures;
    /**
     * Filter state: false limits loadData to the last fifteen days, true loads every reading.
     * loadData and onPrepareOptionsMenu both read it.
     */
    private Boolean showAll=false;

    public TemperatureFeatureDataFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, FrameLayout parent) {
        View view=createListView(inflater, parent);
        // The son's name is appended directly after the string resource, so any space between them
        // must come from the resource.
        titleView.setText(getString(R.string.temperature_data_title)+son.name);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes temperatures, the same list the adapter was built from.
                // loadData replaces both together, so they stay in step.
                editTemperature((TemperaturesDataModel)temperatures.get(position));
            }
        });

        return view;
    }

    public void editTemperature(TemperaturesDataModel temperaturesDataModel) {
        Intent intent=new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.TEMPERATURE.name());
        // The reading's id travels under the key id_selected, the key DiaperEditFragment also
        // reads for MOD edits.
        intent.putExtra("id_selected",temperaturesDataModel.idTemperature);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent editIntent = new Intent(getActivity(),  EditActivity.class);
        editIntent.putExtra("ActionType", ActionType.NEW.name());
        editIntent.putExtra("KindType", EventType.TEMPERATURE.name());
        startActivity(editIntent);
    }

    @Override
    protected void loadData() {

        // 1296000 seconds = 15 days
        long fromDate;
        // Timestamps are in seconds: 15 days * 86400 = 1296000.
        // A lower bound of 0 takes every row.
        if (showAll) fromDate = 0L;
        else fromDate=Utility.currentTimestamp()-1296000L;

        temperatures = DatabaseManager.getInstance(getActivity()).getTemperatures(son.idSon, fromDate);
        // On every load, a toast reports which filter was just applied.
        if (showAll) Toast.makeText(getActivity(), getString(R.string.action_show_all), Toast.LENGTH_SHORT).show();
        else Toast.makeText(getActivity(), getString(R.string.action_show_last_2_week),Toast.LENGTH_SHORT).show();
        // The temperature_unit preference, or an empty default when it is unset, is passed to the
        // adapter for display.
        temperatureAdapter=new TemperaturesAdapter(getActivity(), temperatures, preferences.getString("temperature_unit", ""));
        listView.setAdapter(temperatureAdapter);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        AppLog.logInfo("TemperatureFeatureDataFragment onCreateOptionsMenu ");

        inflater.inflate(R.menu.filter_old, menu);
        inflater.inflate(R.menu.send_mail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        AppLog.logInfo("TemperatureFeatureDataFragment onPrepareOptionsMenu ");
        menu.findItem(R.id.action_filter_show_all).setChecked(showAll);
        menu.findItem(R.id.action_filter_show_last_2_week).setChecked(!showAll);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles the item first; its answer is kept unless one of the three ids
        // below matches.
        boolean result=super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_filter_show_all:
                item.setChecked(item.isChecked());
                // Data is reloaded only when the filter actually changes, so choosing the active
                // filter again runs no query and shows no toast.
                if (!showAll) {
                    showAll=true;
                    loadData();
                }
                result = true;

                break;

            case R.id.action_filter_show_last_2_week:
                item.setChecked(item.isChecked());
                if (showAll) {
                    showAll = false;
                    loadData();
                }
                result = true;

                break;

            case R.id.action_send_mail:
                sendMail();
                result = true;

                break;

        }

        return result;
    }

    private void sendMail() {
        File root = Environment.getExternalStorageDirectory();
        // If the storage root is not writable, nothing is written and a toast says so.
        if (root.canWrite()){
            // The CSV goes in a temp_poppate folder under the external storage root; mkdirs leaves
            // an existing folder as it is.
            File dir=new File (root.getAbsolutePath() + "/temp_poppate");
            dir.mkdirs();
            // The file name comes from a string resource, and each export overwrites the file left
            // by the previous one.
            File csvFile=new File(dir,getString(R.string.temperature_setting_action_send_mail_file)+".csv");
            try {
                FileOutputStream out = new FileOutputStream(csvFile);
                // Header row: quoted field names separated by a semicolon.
                String righe = "\"Temperature\";\"date\"\n";
                out.write(righe.getBytes());
                DateValue date;
                // Exports exactly the list from the last loadData, so the current filter decides
                // which rows go out.
                for (TemperaturesDataModel t : (List<TemperaturesDataModel>) temperatures) {
                    date = new DateValue();
                    // Stored timestamps are in seconds and DateValue takes milliseconds, so
                    // 1000000 s becomes 1000000000 ms.
                    date.setFromMillis(t.timestamp * 1000);
                    // Each row holds the temperature unquoted, a semicolon, then the DateValue
                    // text in double quotes.
                    righe = "" + t.temperature + ";" + ("\"" + date + "\"") + "\n";
                    out.write(righe.getBytes());
                }
                out.close();
            } catch(IOException e) {
                AppLog.logError("TemperatureFeatureDataFragment sendMailData "+e.toString());
                Toast.makeText(getContext(), R.string.operation_denied, Toast.LENGTH_LONG).show();
                return;
            }
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("plain/text");
            // The attachment is the path just written, given as a file: URI.
            email.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + csvFile.getAbsolutePath()));
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.temperature_setting_action_send_mail_subject) + " " + son.name);
            email.putExtra(Intent.EXTRA_TEXT, getString(R.string.temperature_setting_action_send_mail_text) + " " + son.name);
            startActivity(Intent.createChooser(email, getString(R.string.temperature_setting_action_send_mail_choise)));
        } else {
            Toast.makeText(getContext(), R.string.operation_denied, Toast.LENGTH_LONG).show();
        }

    }

}
