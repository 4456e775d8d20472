/*
 * Handles an action from a reminder notification without showing a screen of its own. onResume
 * reads the reminder id, action, child and cure from the intent, selects the child, stops the
 * reminder sound and, when reminders are enabled, runs checkReminder. checkReminder cancels the
 * notification, then snoozes, marks taken or closes the reminder, with a toast or a reposted
 * notification. After a mark or close, MainActivity is opened if it is not active, and onResume
 * always ends by finishing the activity.
 */
package com.cynolix.marypappins;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.AppState;
import com.cynolix.marypappins.util.ReminderActions;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

public class ReminderActivity extends Activity {

    private static String logTag = "ReminderActivity";
    /**
     * Passed to each ReminderUtility call that reschedules or stops the alarm.
     */
    AlarmReminderReceiver alarmReceiver;
	private long idRemind;
	private String actionRemind;

	protected SharedPreferences preferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        AppLog.logInfo(logTag + " onCreate ");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        alarmReceiver=new AlarmReminderReceiver();
	}



	@Override
	protected void onResume() {

        AppLog.logInfo(logTag + " onResume ");
        super.onResume();
		AppState.loadReminderState(preferences);
		AppState.refreshTimeFormat(this);

		Intent intent = getIntent();
		
		// -1 marks a missing extra. checkReminder does nothing when the id is -1 or the intent
		// carries no action.
		idRemind = intent.getLongExtra("ID_REMIND", -1);
		actionRemind = intent.getAction();
		
		long idSonSelected = intent.getLongExtra("id_son_selected", -1);
		long idCure = intent.getLongExtra("id_cure", -1);
		
		AppLog.logVerbose(logTag + " onResume idSonSelected " + idSonSelected
				+ " idRemind "+ idRemind + " idCure " + idCure
				+ " actionRemind " + actionRemind);
		
		// Only a child id that was actually passed changes the selection in the database.
		if (idSonSelected != -1) {
			DatabaseManager.getInstance(this).selectSon(
					idSonSelected);
		}

		ReminderUtility.stopSound(this);

		
		// With reminders disabled in the stored state, the action is ignored and the activity
		// simply finishes.
		if (AppState.getReminderState()) {
			checkReminder();
			
			AppLog.logDebug(logTag + " onResume MainActivity.active " + MainActivity.active);

			if (actionRemind != null && (actionRemind.equals(ReminderActions.MARK_ACTION) || actionRemind
					.equals(ReminderActions.CLOSE_ACTION))
					&& !MainActivity.active) {
				Intent goToMain = new Intent(ReminderActivity.this,
						MainActivity.class);
				startActivity(goToMain);
			} 
		}

		// finish is reached on every path through onResume.
		finish();

	}

	private void checkReminder() {	
		if (idRemind!=-1 && actionRemind!=null) {

			ReminderDataModel reminder = DatabaseManager.getInstance(this)
					.getReminder(Long.valueOf(idRemind));

		    AppLog.logInfo(logTag + " checkRemind idRemind " + idRemind
					+ " actionRemind " + actionRemind);

			NotificationManager mNotificationManager =
			        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			
			// The notification id is the reminder id cast to int. The snooze branch reposts under
			// reminder.idReminder, replacing this notification.
			mNotificationManager.cancel((int)idRemind);
			
			SonsDataModel son = DatabaseManager.getInstance(this)
					.getSon(reminder.idSon);

			String sonName = son.name;
			String reminderMsg = "";
			String medicineName = null;

			// FEED and CURE set the text. A type not listed here leaves reminderMsg empty.
			switch (reminder.remindType) {
			
			case FEED:
				reminderMsg = getString(R.string.feed_remider_for) + sonName;
				break;

			case CURE:

				reminderMsg = getString(R.string.medicine_remider_for)
						+ sonName;

				CuresDataModel cure = DatabaseManager
						.getInstance(this).getCure(reminder.idCure.longValue());

				// If the cure is missing, medicineName stays null and the message keeps the
				// medicine_remider_for prefix and the child's name.
				if (cure != null) {
				medicineName = DatabaseManager
						.getInstance(this).getMedicineName(
								cure.idMedicine.longValue());

					// A mark uses the medicine-first text, and other actions prefix reminder_for.
					if (actionRemind.equals(ReminderActions.MARK_ACTION)) {
						reminderMsg = medicineName + getString(R.string._for_) + sonName;
					} else {
						reminderMsg = getString(R.string.reminder_for)
								+ medicineName + getString(R.string._for_)
								+ sonName;
					}

					medicineName = DatabaseManager.getInstance(this)
							.getMedicineName(cure.idMedicine.longValue());
				}
				
				break;
			}

			if (actionRemind.equals(ReminderActions.SNOOZE_ACTION)) {
				// Snooze length comes from the reminder_snooze_minute preference, "5" when unset,
				// parsed by Utility.parseInt.
				int minuteSnooze = Utility.parseInt(preferences.getString("reminder_snooze_minute", "5"));
				
                ReminderUtility.snoozeReminder( this, reminder ,alarmReceiver,minuteSnooze);

				Utility.showNextReminderToast(this, reminder, son, medicineName);
				
				reminderMsg += getString(R.string.snoozed);
				
				//add a "close" action to the notification screen
				PendingIntent closePI = Utility.buildReminderIntent(this, reminder, ReminderActions.CLOSE_ACTION,0);
				
	        	// High priority and public visibility let the full snoozed text show on the lock
	        	// screen. Auto-cancel removes the notification when it is tapped.
	        	NotificationCompat.Builder mBuilder =
	        	        new NotificationCompat.Builder(this)
	        	        .setSmallIcon(R.drawable.reminder_notification_icon)
	        	        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
	                            R.drawable.ic_launcher))
	        	        .setContentTitle(getString(R.string.app_reminder))
	        	        .setVisibility(Notification.VISIBILITY_PUBLIC)
	        	        .setPriority(Notification.PRIORITY_HIGH)
	        	        .setAutoCancel(true)
	        	        .addAction(R.drawable.ic_snooze_white_18dp, getString(R.string.close_reminder), closePI);
	        	
				//update text with action
				switch (reminder.remindType) {
				case FEED:
					mBuilder.setContentText(getString(R.string.field_feed_for) + sonName + getString(R.string.snoozed));
					break;
				case CURE:
					mBuilder.setContentText(medicineName + getString(R.string.for_) + sonName + getString(R.string.snoozed));
					break;
				}

	        	mNotificationManager.notify(reminder.idReminder.intValue(), mBuilder.build());

			} else if (actionRemind.equals(ReminderActions.MARK_ACTION)) {
				// Records the intake with the current date, time and timestamp, then reactivates
				// the reminder through ReminderUtility.
				long currentTime = Utility
						.currentTimestamp();

				DatabaseManager.getInstance(this)
						.recordIntake(reminder.idSon.longValue(), reminder.idCure.longValue(),
								new DateValue(), new TimeValue(),
								currentTime);

                ReminderUtility.activateReminder(this, reminder, alarmReceiver);

				Utility.showNextReminderToast(this, reminder, son, medicineName);

				reminderMsg = reminderMsg + getString(R.string._mark_taken);

				Toast.makeText(this, reminderMsg, Toast.LENGTH_SHORT).show();

			} else if (actionRemind.equals(ReminderActions.CLOSE_ACTION)) {
				// Closing hands the reminder and receiver to ReminderUtility, then confirms with a
				// toast.
				ReminderUtility.closeReminder( this, reminder ,alarmReceiver);

				reminderMsg = reminderMsg + getString(R.string._closed);

				Toast.makeText(this, reminderMsg, Toast.LENGTH_SHORT).show();
			}

			// Reset so that a second call on this instance does nothing.
			idRemind = -1;
		}
	}
}
