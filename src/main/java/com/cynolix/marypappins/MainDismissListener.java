/*
 * Cancels the dialog when its button is pressed; the stored main activity is not read.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class MainDismissListener implements android.content.DialogInterface.OnClickListener {
    MainActivity mainActivity;

    MainDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
