/*
 * On confirm, deletes the file at the export activity's importFilePath, cancels the dialog, then
 * reloads the backup list so the deleted file drops out of it.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

import java.io.File;

class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    DeleteFileConfirmListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        new File(exportActivity.importFilePath).delete();
        dialog.cancel();
        exportActivity.loadBackupList();
    }
}
