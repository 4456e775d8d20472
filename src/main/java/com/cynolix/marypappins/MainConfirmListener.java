/*
 * Dialog button handler that passes the confirmation to the main activity's onDialogConfirmed,
 * ignoring both the dialog and the button index.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class MainConfirmListener implements DialogInterface.OnClickListener {
    MainActivity mainActivity;

    MainConfirmListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        mainActivity.onDialogConfirmed();
    }
}
