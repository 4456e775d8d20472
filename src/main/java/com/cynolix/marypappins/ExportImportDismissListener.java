/*
 * Dialog button handler that only cancels the dialog it belongs to and leaves the export activity
 * untouched.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class ExportImportDismissListener implements android.content.DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    ExportImportDismissListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
