/*
 * Lists the selected son's weight records, opens each in EditActivity when tapped, and offers a
 * new-record action, a graph screen and an email export. loadData runs on every resume, reloads
 * the list and keeps it in weights. The export writes that list as a CSV file on external storage
 * and hands the file to a share chooser.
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
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.GraphActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.WeightsAdapter;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class WeightDataFragment extends FeatureDataFragment {
    /**
     * Replaced by each loadData; WeightItemClickListener reads tapped rows from it.
     */
    WeightsAdapter adapter;
    /**
     * Raw list from the last loadData, shared by the adapter and sendMailData.
     */
    private List weights;

    @Override
    protected View createView(LayoutInflater inflater, FrameLayout container) {
        View v = createListView(inflater, container);
        titleView.setText(getString(R.string.weight_data_title) + son.name);
        listView.setOnItemClickListener(new WeightItemClickListener(this));
        return v;
    }

    /**
     * Opens the editor in modify mode for the record identified by idWeight.
     */
    public void openWeightEditor(WeightsDataModel weight) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.WEIGHT.name());
        intent.putExtra("id_selected", weight.idWeight);
        startActivity(intent);
    }

    @Override
    protected void onAddClicked() {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.NEW.name());
        intent.putExtra("KindType", EventType.WEIGHT.name());
        startActivity(intent);
    }

    @Override
    protected void loadData() {
        // load weight data
        weights = DatabaseManager.getInstance(getActivity()).getWeights(son.idSon);
        // The unit preference is passed as stored, for the adapter to show beside each weight.
        adapter = new WeightsAdapter(getActivity(), weights, preferences.getString("weight_unit", ""));
        listView.setAdapter(adapter);
    }


    // region Filter and Chart
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        AppLog.logInfo("WeightFeatureDataFragment onCreateOptionsMenu ");
        inflater.inflate(R.menu.graph, menu);
        inflater.inflate(R.menu.send_mail, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.action_graph: {
                Intent graph = new Intent(getActivity(), GraphActivity.class);
                // The "type" extra, set to "weight", tells GraphActivity which data to chart.
                graph.putExtra("type", "weight");
                startActivity(graph);
                retValue = true;
            }
            break;

            case R.id.action_send_mail: {
                // This case leaves retValue as the superclass returned it.
                sendMailData();
            }
            break;

            default:
                break;
        }

        return retValue;
    }

    /**
     * Writes every loaded weight to a CSV file and then offers the file through an ACTION_SEND
     * chooser. If the external storage root is not writable, or any write fails, a toast is shown
     * and no chooser opens.
     */
    private void sendMailData() {
        File storageRoot = Environment.getExternalStorageDirectory();
        if (storageRoot.canWrite()) {
            File dir = new File(storageRoot.getAbsolutePath() + "/temp_poppate");
            dir.mkdirs();
            // The file name comes from a string resource, so a later export with the same name
            // overwrites the earlier file.
            File fileCSV = new File(dir, getString(R.string.weight_setting_action_send_mail_file) + ".csv");

            try {
                FileOutputStream out = new FileOutputStream(fileCSV);
                // Fields are separated by semicolons; the header names are quoted, and each row
                // holds the bare weight followed by the quoted date.
                String header = "\"Weight\";\"date\"\n";
                // getBytes encodes with the platform default charset.
                out.write(header.getBytes());
                for (WeightsDataModel row : (List<WeightsDataModel>) weights) {
                    String data = "";
                    DateValue date = new DateValue();
                    // timestamp holds seconds, and setFromMillis needs milliseconds, e.g.
                    // 1,500,000,000 s becomes 1,500,000,000,000 ms.
                    date.setFromMillis(row.timestamp.longValue() * 1000);
                    // The date text is DateValue's string form after conversion from the stored
                    // timestamp.
                    data = row.weight + ";\"" + date + "\"\n";

                    out.write(data.getBytes());
                }
                out.close();
            } catch (IOException e) {
                AppLog.logError("WeightFeatureDataFragment sendMailData " + e.toString());
                Toast.makeText(getContext(), R.string.operation_denied, Toast.LENGTH_LONG).show();
                return;
            }
            // This runs only when the whole file was written; a failed write shows a toast instead.
            Intent email = new Intent(android.content.Intent.ACTION_SEND);
            email.setType("plain/text");
            email.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + fileCSV.getAbsolutePath()));
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.weight_setting_action_send_mail_subject) + " " + son.name);
            email.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.weight_setting_action_send_mail_text) + " " + son.name);
            startActivity(Intent.createChooser(email, getString(R.string.weight_setting_action_send_mail_choise)));
        } else {
            Toast.makeText(getContext(), R.string.operation_denied, Toast.LENGTH_LONG).show();
        }
    }
    // endregion Filter and Chart
}
