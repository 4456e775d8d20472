/*
 * When a backup row is tapped, stores that file's path inside the export directory as the import
 * path, sets skipMain, opens the options dialog and refreshes the list.
 */
package com.cynolix.marypappins;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.DatabaseExporter;

import java.io.File;

class ExportFileSelectListener implements android.widget.AdapterView.OnItemClickListener {
    ExportImportDBActivity exportActivity;

    ExportFileSelectListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onItemClick(AdapterView<?> arg0, final View v, int position, long arg3) {
        File sd = DatabaseExporter.getExportDirectory();
        File f = new File(sd, exportActivity.fileNames[position]);
        // DeleteFileConfirmListener later deletes the file at this path.
        exportActivity.importFilePath = f.toString();
        exportActivity.skipMain = true;
        exportActivity.showOptionsDialog();
        exportActivity.adapter.notifyDataSetChanged();
    }
}
