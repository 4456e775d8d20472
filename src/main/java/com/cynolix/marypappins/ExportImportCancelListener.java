/*
 * Dialog button handler that only cancels its dialog; it never uses the export activity it holds.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class ExportImportCancelListener implements android.content.DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    ExportImportCancelListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
