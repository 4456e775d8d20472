/*
 * On confirm, calls the export activity's importData and then cancels the dialog, so the import
 * starts before the dialog goes away.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class ExportConfirmListener implements android.content.DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    ExportConfirmListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
       exportActivity.importData();
        dialog.cancel();
    }
}
