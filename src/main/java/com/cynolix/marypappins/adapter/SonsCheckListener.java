/*
 * Handles a son row's switch: it takes the son from the tag, sets show to the checked state, saves
 * it at once through DatabaseManager.updateSon and logs the change.
 */
package com.cynolix.marypappins.adapter;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLog;

class SonsCheckListener implements View.OnClickListener {

    final SonsAdapter adapter;

    SonsCheckListener(SonsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        SwitchCompat active = (SwitchCompat) v;
        SonsDataModel son = (SonsDataModel) active.getTag();
        son.show = active.isChecked();

        // The write happens inside the click handler, before anything else hears about the change.
        DatabaseManager.getInstance(adapter.context).updateSon(son);

        // With the shown prefix this logs, for example, "ChildAdapter set <name> active [true]".
        AppLog.logDebug(SonsAdapter.LOG_TAG + " set " + son.name + " active [" + son.show + "]");
    }
}
