/*
 * Handles the backup options list: choice 0 loads the selected backup and choice 1 deletes it,
 * while any other index is ignored.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;
import android.os.Build;

class ExportImportChoiceListener implements DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    ExportImportChoiceListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(final DialogInterface dialog, int id) {
        if (id == 0) { //load
            dialog.cancel();

            // On API 23 and later, loading waits for a permission check keyed by the import
            // request code; older versions open the import dialog directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Marshmallow+
                exportActivity.checkPermissionThen(ExportImportDBActivity.IMPORT_BACKUP_PERMISSION_CODE);
            } else {
                // Pre-Marshmallow

                exportActivity.showImportDialog();
            }
        } else if (id == 1) { //delete
            dialog.cancel();

            // The same split as loading, using the delete request code and the delete dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Marshmallow+
                exportActivity.checkPermissionThen(ExportImportDBActivity.DELETE_BACKUP_PERMISSION_CODE);
            } else {
                // Pre-Marshmallow

                exportActivity.showDeleteDialog();
            }
        }
    }
}
