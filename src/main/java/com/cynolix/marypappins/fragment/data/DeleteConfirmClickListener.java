package com.cynolix.marypappins.fragment.data;

import android.content.DialogInterface;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.util.AppState;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

/**
 * Confirms a dose taken: an intake is recorded with new DateValue and TimeValue objects plus the current
 * timestamp.
 */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    private final long cureId;
    private final String message;
    private final CureFragment fragment;

    DeleteConfirmClickListener(CureFragment fragment, long cureId, String message) {
        this.fragment = fragment;
        this.cureId = cureId;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        DateValue stopCureDate = new DateValue();
        TimeValue stopCureTime = new TimeValue();

        DatabaseManager.getInstance(fragment.context).
                recordIntake(fragment.son.idSon, cureId, stopCureDate, stopCureTime,
                        Utility.currentTimestamp());
        // Reminders change only when enabled both globally and for this son. Only the first CURE
        // reminder matching this cure and son is activated and announced.
        if (AppState.getReminderState() && fragment.son.medicineActivity) {
            List<ReminderDataModel> reminders = fragment.reminders;
            for (ReminderDataModel r : reminders) {
                if (r.remindType == ItemType.CURE && r.idCure == cureId && r.idSon.equals(fragment.son.idSon)) {
                    ReminderUtility.activateReminder(fragment.context, r, fragment.reminderReceiver);
                    Utility.showNextReminderToast(fragment.context, r, fragment.son, message);
                    break;
                }
            }
        }
        // The list reloads before the dialog is dismissed, so it already shows the dose taken.
        fragment.loadData();
        dialog.cancel();
    }
}
