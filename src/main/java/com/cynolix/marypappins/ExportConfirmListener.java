package com.cynolix.marypappins;

import android.content.DialogInterface;

class ExportConfirmListener implements android.content.DialogInterface.OnClickListener {
    ExportImportDBActivity exportActivity;

    ExportConfirmListener(ExportImportDBActivity exportActivity) {
        this.exportActivity = exportActivity;
    }

    public void onClick(DialogInterface arg0, int arg1) {
       // importData() runs before the dialog is cancelled.
       exportActivity.importData();
        arg0.cancel();
    }
}
