package com.cynolix.marypappins;

import android.content.DialogInterface;

class EditSaveListener implements DialogInterface.OnClickListener {
    EditActivity activity;

    EditSaveListener(EditActivity activity) {
        this.activity = activity;
    }

    /**
     * saveRecord() runs before finish(), which follows only when the save is accepted.
     */
    public void onClick(DialogInterface dialog, int which) {
        if(activity.editFragment.saveRecord())
        activity.finish();
    }
}
