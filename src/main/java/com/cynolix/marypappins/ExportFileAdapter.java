/*
 * Builds one list row per backup file name, filling in the name, its size text and a relative
 * timestamp from maps that the export activity keys by that name.
 */
package com.cynolix.marypappins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.marypappins.util.Utility;

class ExportFileAdapter extends ArrayAdapter<String> {
    ExportImportDBActivity exportActivity;

    ExportFileAdapter(ExportImportDBActivity exportActivity, Context context, int resId, String[] fileNames) {
        super(context, resId, fileNames);
        this.exportActivity = exportActivity;
    }


    /**
     * Every call inflates a new row instead of reusing convertView, so no state from an earlier
     * row carries over.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) exportActivity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_export_import_db, parent, false);
        TextView txtView = (TextView) rowView.findViewById(R.id.exporFilename);
        txtView.setText(exportActivity.fileNames[position]);

        TextView sizeView = (TextView) rowView.findViewById(R.id.exportFilesize);
        // position indexes the activity's fileNames array, which must line up with the array this
        // adapter was built from.
        sizeView.setText(exportActivity.fileSizes.get(exportActivity.fileNames[position]));

        TextView timeView = (TextView) rowView.findViewById(R.id.exportFiletime);
        // fileDates must hold an entry for every name shown, because the looked-up value is
        // unboxed to a long here.
        long fileDate = exportActivity.fileDates.get(exportActivity.fileNames[position]);
        timeView.setText(Utility.formatRelativeTimestamp(fileDate,exportActivity.context));
        return rowView;
    }
}
