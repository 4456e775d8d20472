package com.cynolix.marypappins;

import android.content.DialogInterface;

class EditSaveListener implements DialogInterface.OnClickListener {
    EditActivity activity;

    EditSaveListener(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * save() runs before finish(), while the activity is still active.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.viewState.save();
        activity.finish();
    }
}
