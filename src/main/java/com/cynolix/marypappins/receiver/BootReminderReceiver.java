/*
 * Restores stored reminders when its broadcast arrives, through a fresh AlarmReminderReceiver. It
 * does not check the intent's action. Closed reminders go to ReminderUtility.closeReminder, and
 * any other reminder has its alarm set again.
 */
package com.cynolix.marypappins.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.ReminderActions;
import com.cynolix.marypappins.util.ReminderUtility;

public class BootReminderReceiver extends BroadcastReceiver 
{
	private static String TAG = "BootReminderReceiver";
	/**
	 * A new instance is made on each broadcast.
	 */
	private AlarmReminderReceiver alarmReceiver;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		alarmReceiver = new AlarmReminderReceiver();
		// Reminders are restored only if the setting stored under REMINDER_STATE_ID is true; it defaults
		// to false when absent.
		boolean reminderEnabled = DatabaseManager.getInstance(context).getSetting(ReminderActions.REMINDER_STATE_ID, false);
		AppLog.logVerbose(TAG + " onReceive reminderEnabled " + reminderEnabled);
		if (reminderEnabled)
		{
			// No active check is made here: each returned reminder is closed or scheduled, and
			// setAlarm skips those whose nextTimestamp is Long.MAX_VALUE.
			for (ReminderDataModel item : DatabaseManager.getInstance(context).getAllReminders())
			{
				if (item.status == ReminderStatus.CLOSED)
					ReminderUtility.closeReminder(context, item, alarmReceiver);
				else
					alarmReceiver.setAlarm(context, item);
			}
		}
	}

}
