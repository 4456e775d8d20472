/*
 * Positive-button handler for a medicine intake confirmation. It records an intake for the
 * fragment's son and the given cure at the current date, time and timestamp. Then, if reminders
 * are enabled in AppState and the son has medicineActivity set, it re-arms a matching cure
 * reminder of that son and shows a toast for its next alert. Finally the fragment reloads its son
 * and content, and the dialog is cancelled.
 */
package com.cynolix.marypappins.fragment;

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

class MedicineTakingConfirmListener implements DialogInterface.OnClickListener {

    final String medicineName;
    final MainChildFragment fragment;
    final long cureId;

    MedicineTakingConfirmListener(MainChildFragment fragment,long cureId,String medicineName) {
        this.fragment = fragment;
        this.cureId = cureId;
        this.medicineName = medicineName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        long timestamp = Utility.currentTimestamp();

        // The son comes from fragment.son; the cure id is passed second and is matched below
        // against a reminder's idCure.
        DatabaseManager.getInstance(fragment.context).recordIntake(fragment.son.idSon,cureId,new DateValue(),new
                TimeValue(),timestamp);

        //activate the reminder that belongs to this medicine
        if(AppState.getReminderState() && fragment.son.medicineActivity) {
            // Only the first reminder that matches type CURE, this cure and this son is activated;
            // break ends the search there.
            for(ReminderDataModel reminder:(List<ReminderDataModel>)fragment.reminderList) {
                if(reminder.remindType == ItemType.CURE && reminder.idCure == cureId )
                {
                    if(reminder.idSon.equals(fragment.son.idSon)) {
                        ReminderUtility.activateReminder(fragment.context, reminder, fragment.alarmReceiver);
                        Utility.showNextReminderToast(fragment.context, reminder, fragment.son,medicineName);
                        break;
                    }
                }
            }
        }
        // The reload runs whether or not a reminder was found, so the new intake appears in the
        // fragment's content.
        fragment.loadSon();
        fragment.showContent();
        dialog.cancel();

    }
}
