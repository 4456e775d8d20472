/*
 * Dialog button handler that calls ActivityHelper.openAppSettings with the stored activity and
 * then cancels the dialog; the export activity field is set but never read here.
 */
package com.cynolix.marypappins;

import android.app.Activity;
import android.content.DialogInterface;

import com.cynolix.marypappins.util.ActivityHelper;

class ExportImportPermissionListener implements DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;
    Activity activity;

    ExportImportPermissionListener(ExportImportDBActivity exportActivity, Activity activity) {
        this.exportActivity = exportActivity;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        ActivityHelper.openAppSettings(activity);
        dialog.cancel();
    }
}
