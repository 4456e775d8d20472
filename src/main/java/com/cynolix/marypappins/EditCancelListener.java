package com.cynolix.marypappins;

import android.content.DialogInterface;

class EditCancelListener implements DialogInterface.OnClickListener {
    EditActivity activity;

    EditCancelListener(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the activity without calling saveRecord(), discarding the edit.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
