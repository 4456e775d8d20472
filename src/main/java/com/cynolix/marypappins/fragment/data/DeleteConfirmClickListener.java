/*
 * Reacts to the positive dialog button by writing an intake row for the fragment's son and cure,
 * optionally re-arming that cure's reminder, and then reloading the fragment. All shared state is
 * read from the CureFragment passed in: its context, son, reminder list and reminder receiver.
 */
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
    /**
     * Used only in the next-reminder toast.
     */
    private final String medicineName;
    private final CureFragment fragment;

    DeleteConfirmClickListener(CureFragment fragment, long cureId, String medicineName) {
        this.fragment = fragment;
        this.cureId = cureId;
        this.medicineName = medicineName;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        DateValue intakeDate = new DateValue();
        TimeValue intakeTime = new TimeValue();

        DatabaseManager.getInstance(fragment.context).
                recordIntake(fragment.son.idSon, cureId, intakeDate, intakeTime,
                        Utility.currentTimestamp());
        // Both the global reminder switch and the son's medicineActivity flag must be set;
        // otherwise the intake is still recorded, but no reminder changes.
        if (AppState.getReminderState() && fragment.son.medicineActivity) {
            List<ReminderDataModel> reminders = fragment.reminders;
            for (ReminderDataModel reminder : reminders) {
                // Only the first reminder of type CURE that matches both this cure and this son is
                // re-armed, and break skips any later duplicates.
                if (reminder.remindType == ItemType.CURE && reminder.idCure == cureId && reminder.idSon.equals(fragment.son.idSon)) {
                    ReminderUtility.activateReminder(fragment.context, reminder, fragment.reminderReceiver);
                    Utility.showNextReminderToast(fragment.context, reminder, fragment.son, medicineName);
                    break;
                }
            }
        }
        // The list reloads before the dialog is dismissed, so it already shows the dose taken.
        fragment.loadData();
        dialog.cancel();
    }
}
