/*
 * Dialog button handler that only cancels its dialog; the main activity it holds is not used here.
 */
package com.cynolix.marypappins;

import android.content.DialogInterface;

class MainCancelListener implements android.content.DialogInterface.OnClickListener {
    MainActivity mainActivity;

    MainCancelListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
