/*
 * Dialog button handler that only cancels its dialog; the export activity it holds is never
 * touched.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class ImportCancelListener implements android.content.DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    ImportCancelListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
