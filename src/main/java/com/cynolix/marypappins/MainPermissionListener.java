/*
 * Dialog button handler that calls ActivityHelper.openAppSettings with the stored activity and
 * then cancels the dialog; the main activity field is set but never read here.
 */
package com.cynolix.marypappins;

import android.app.Activity;
import android.content.DialogInterface;

import com.cynolix.marypappins.util.ActivityHelper;

class MainPermissionListener implements DialogInterface.OnClickListener {
    MainActivity mainActivity;
    Activity activity;

    MainPermissionListener(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        ActivityHelper.openAppSettings(activity);
        dialog.cancel();
    }

}
