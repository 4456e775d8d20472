package com.cynolix.marypappins.callback;

import com.cynolix.marypappins.db.model.ReminderDataModel;

/**
 * Interface to handle reminder actions.
 */
public interface ReminderCallback {

    /**
     * Called with the reminder the user picked.
     */
    void onReminderSelected(ReminderDataModel reminder);

}
