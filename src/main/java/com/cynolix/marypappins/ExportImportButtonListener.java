/*
 * Forwards a click on the export button to the export activity's checkPermissionAndExport.
 */
package com.cynolix.marypappins;

import android.view.View;

class ExportImportButtonListener implements View.OnClickListener {
    ExportImportDBActivity exportActivity;

    ExportImportButtonListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(View v) {
        exportActivity.checkPermissionAndExport();
    }
}
