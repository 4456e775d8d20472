/*
 * onReceive loads the reminder named by the intent's id. If it is active, onReceive either posts a
 * notification with snooze, close and, for cures, mark actions, or hands a closed reminder to
 * ReminderUtility.closeReminder. setAlarm turns nextTimestamp, counted in seconds, into a one-shot
 * elapsed-realtime alarm whose request code is the reminder id. That lets cancelAlarmById build a
 * matching PendingIntent from the id alone.
 */
package com.cynolix.marypappins.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.service.ReminderSoundService;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.ReminderActions;
import com.cynolix.marypappins.util.ReminderUtility;
import com.cynolix.marypappins.util.Utility;

/**
 * Fires reminder notifications and schedules or cancels their alarms. Scheduling enables
 * BootReminderReceiver, and cancelling disables it once no other reminder is active.
 */
public class AlarmReminderReceiver extends WakefulBroadcastReceiver 
{
	private static String TAG = "AlarmReminderReceiver";
		
	/**
	 * Overwritten by each cancel or schedule call, so these fields hold only the last alarm
	 * touched.
	 */
	AlarmManager alarmManager;
	PendingIntent alarmIntent;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// A missing extra gives -1, and the method returns at once.
		long idReminder = intent.getLongExtra("Reminder_ID", -1);
		AppLog.logInfo(TAG + "  onReceive " + idReminder);
		if (idReminder == -1)
			return;
		ReminderDataModel reminderItem = DatabaseManager.getInstance(context).getReminder(idReminder);
		if (reminderItem == null)
			AppLog.logInfo(TAG + "  onReceive dm null");
		else
		if (!reminderItem.active)
			AppLog.logInfo(TAG + "  onReceive dm not active " + reminderItem.toString());
		else
		{
			// Statuses other than SNOOZED, ACTIVE and CLOSED do nothing.
			switch(reminderItem.status)
			{
			case SNOOZED:
			case ACTIVE:
					sendNotification(reminderItem, context);
				break;
			case CLOSED:
					ReminderUtility.closeReminder(context, reminderItem, this);
				break;
			}
		}
	}



	private void sendNotification(ReminderDataModel rdm, Context context) 
	{
		AppLog.logInfo(TAG + "  sendNotification " + rdm.toString() );
		
		// distinct request codes keep the three action intents apart
		PendingIntent closePendingIntent= Utility.buildReminderIntent(context, rdm, ReminderActions.CLOSE_ACTION, 0);
		// Integer.MAX_VALUE/3 is 715827882 and twice that is 1431655764, so the codes are 0,
		// 715827882 and 1431655764.
		PendingIntent snoozePendingIntent = Utility.buildReminderIntent(context, rdm, ReminderActions.SNOOZE_ACTION, Integer.MAX_VALUE/3);
		PendingIntent markPendingIntent = Utility.buildReminderIntent(context, rdm, ReminderActions.MARK_ACTION,  2*(Integer.MAX_VALUE/3));
		
		NotificationCompat.Builder builder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.reminder_notification_icon)
		        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_launcher))
		        .setContentTitle(context.getString(R.string.app_reminder))
		        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setVibrate(new long[] { 500, 500, 500, 500, 500, 500,500, 500, 500})
				.addAction(R.drawable.ic_snooze_white_18dp, context.getString(R.string.snooze), snoozePendingIntent)
				.addAction(R.drawable.ic_timer_off_white_18dp, context.getString(R.string.close_reminder), closePendingIntent);
		
		// Only CURE reminders get the mark action, as a third button.
		if (rdm.remindType == ItemType.CURE)
			builder.addAction(R.drawable.ic_timer_off_white_18dp, context.getString(R.string.cure_mark), markPendingIntent); 
		// fetch the son's name 
		String sonName  = DatabaseManager.getInstance(context).getSon(rdm.idSon).name;
	
		// Types other than FEED and CURE get no content text.
		switch(rdm.remindType)
		{
		case FEED:
			builder.setContentText(context.getString(R.string.field_feed_for) + sonName );
			break;
		case CURE:		
			builder.setContentText(DatabaseManager.getInstance(context).getCureName(rdm) + context.getString(R.string.for_) + sonName );
			break;
		}
		
		
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		Notification notification = builder.build();
		// Uses the reminder id as notification id, so a later notification for the same reminder
		// replaces the earlier one.
		notificationManager.notify(rdm.idReminder.intValue(), notification);
		// The sound service is started after the notification is posted.
		Intent i= new Intent(context, ReminderSoundService.class);
		i.setAction("start_sound");
		context.startService(i);
	}



	public void cancelAlarm(Context context, ReminderDataModel rdm) 
	{	
		AppLog.logVerbose(TAG + " cancelAlarm " + rdm.toString());
		cancelAlarmById(context, rdm.idReminder.intValue());
	}
	
	public void cancelAlarmById(Context context, int idNotification) 
	{	
		// The intent matches the one setAlarm uses, because PendingIntent matching ignores extras,
		// and the request code is the same id.
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReminderReceiver.class);
		alarmIntent = PendingIntent.getBroadcast(context, idNotification, intent, 0);

		alarmManager.cancel(alarmIntent);
		// Other active reminders keep the boot receiver, so their alarms come back after a restart.
		for (Object other : DatabaseManager.getInstance(context).getActiveReminders())
			if (((ReminderDataModel) other).idReminder.intValue() != idNotification)
				return;
		// Reached only when no active reminder with another id is left, for example when the list
		// is empty.
		ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);
		PackageManager pm = context.getPackageManager();
		// DONT_KILL_APP keeps the app's process running while the component state changes.
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
		     
	}



	public void replaceAlarm(Context context, ReminderDataModel rdm) 
	{		
		AppLog.logInfo(TAG + " replaceAlarm " + rdm.toString());
		// Cancel may disable the boot receiver, and setAlarm enables it again unless nextTimestamp is
		// Long.MAX_VALUE.
		cancelAlarm(context, rdm);
		setAlarm(context, rdm);
	}
	
    public void setAlarm(Context context, ReminderDataModel rdm) 
    {
    	AppLog.logVerbose(TAG + " setAlarm " + rdm.toString());
    	// Long.MAX_VALUE means there is no next time, so no alarm is set and the boot receiver is
    	// left as it is.
    	if (rdm.nextTimestamp == Long.MAX_VALUE)
    	{
    		AppLog.logInfo(TAG + " setAlarm NOTHING");
    	}
    	else
    	{
    		
    		// Seconds until the reminder is due. A negative value puts the trigger in the past,
    		// which AlarmManager fires right away.
    		long diffTime = rdm.nextTimestamp - Utility.currentTimestamp();
    		long alarmTimestamp = rdm.nextTimestamp;
    		if (rdm.status == ReminderStatus.CLOSED)
    		{
    			// closed reminders are scheduled 600 seconds later
    			diffTime += 600;
    			// alarmTimestamp feeds only the log line below.
    			alarmTimestamp += 600;
    			AppLog.logInfo(TAG + " setAlarm CLOSED");  
    		}
	    	AppLog.logInfo(TAG + " setAlarm diffTime " + diffTime + " sec  at " + Utility.formatRelativeTimestamp(alarmTimestamp, context));  
	    	alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    	Intent intent = new Intent(context, AlarmReminderReceiver.class);
	    	intent.putExtra("Reminder_ID", rdm.idReminder);
	    	// FLAG_CANCEL_CURRENT drops any matching PendingIntent first, so the new one carries
	    	// this reminder's id extra.
	    	alarmIntent = PendingIntent.getBroadcast(context, rdm.idReminder.intValue(), intent,
	    	PendingIntent.FLAG_CANCEL_CURRENT);
	    	// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. Alarms are lost on
	    	// reboot, which is why the boot receiver is enabled.
	    	alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, diffTime * 1000 + SystemClock.elapsedRealtime(), alarmIntent);
	    	ComponentName receiver = new ComponentName(context, BootReminderReceiver.class);
	    	PackageManager pm = context.getPackageManager();
	    	// Enabling the boot receiver lets it set the alarms again, since they do not outlast a
	    	// reboot.
	    	pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,PackageManager.DONT_KILL_APP);
    	}
    }
    
    
}
