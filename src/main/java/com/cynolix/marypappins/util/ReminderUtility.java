package com.cynolix.marypappins.util;

import android.content.Context;
import android.content.Intent;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.enums.ReminderStatus;
import com.cynolix.marypappins.enums.ScheduleType;
import com.cynolix.marypappins.item.CureActiveItem;
import com.cynolix.marypappins.receiver.AlarmReminderReceiver;
import com.cynolix.marypappins.service.ReminderSoundService;

import java.util.Arrays;

public class ReminderUtility {




    /**
     * Interval feed reminders count from the son's last feed's date and time. With no feed, or a
     * missing date or time, the base stays 0, which fillNextTimestamp treats as "no items".
     */
    private static void refreshNextFeedReminderTime(Context context, ReminderDataModel dataModel) {
        AppLog.logDebug("ReminderUtility refreshNextFeedReminderTime " + dataModel.toString());
        AppLog.logDebug("ReminderUtility refreshNextFeedReminderTime nexttime" + Utility.formatTime(dataModel.nextTimestamp));

        FeedsDataModel dm = DatabaseManager.getInstance(context).getLastFeed(dataModel.idSon);
        long baseTimestamp = 0;


        if (dm!=null && dm.dateFeed!=null && dm.timeFeed!=null) {
            baseTimestamp = Utility.timestampOf(dm.dateFeed, dm.timeFeed);

        }

        fillNextTimestamp(dataModel, baseTimestamp);

        AppLog.logDebug("ReminderUtility refreshNextFeedReminderTime nexttime" + Utility.formatTime(dataModel.nextTimestamp));


    }

    private static void refreshNextCureIntervalReminderTime(Context context, ReminderDataModel reminderDataModel) {
        AppLog.logDebug("ReminderUtility refreshNextCureIntervalReminderTime " + reminderDataModel.toString());
        // The base is the cure item's lastCureTime after its stats are refreshed for today. A
        // missing cure leaves the base at 0.
        CuresDataModel cureDataModel = DatabaseManager.getInstance(context).getCure(reminderDataModel.idCure);
        long baseTimestamp = 0;


        if (cureDataModel != null) {
            String today = Utility.todayDateString();
            CureActiveItem item = new CureActiveItem(cureDataModel);
            String[] statusLabel = context.getResources().getStringArray(R.array.cure_status);
            item.refreshStats(reminderDataModel.idSon, context, today, statusLabel);
            baseTimestamp = item.lastCureTime;

        }

        fillNextTimestamp(reminderDataModel, baseTimestamp);

        AppLog.logDebug("ReminderUtility refreshNextCureIntervalReminderTime nexttime" + Utility.formatTime(reminderDataModel.nextTimestamp));

    }



    /**
     * Sets nextTimestamp to base plus the interval in seconds, then derives the status from it.
     * This also clears SNOOZED. Example: a base of 36000 with a 3-hour interval gives 36000 +
     * 10800 = 46800. A base of 0 gives Long.MAX_VALUE, which always ends up ACTIVE.
     */
    private static void fillNextTimestamp(ReminderDataModel dataModel, long baseTimestamp) {

        long nextTimestamp;

        if (baseTimestamp == 0)
        // no items
            nextTimestamp = Long.MAX_VALUE;
        else {
            AppLog.logDebug("ReminderUtility fillNextTimestampTimeIntervall base: " + Utility.formatTime(baseTimestamp));
            nextTimestamp = baseTimestamp + dataModel.timeInterval.toSeconds();
        }
        dataModel.nextTimestamp = nextTimestamp;

        // set status in case it was SNOOZED
        long nowTimestamp = Utility.currentTimestamp();
        // A time that is already reached closes the reminder instead of leaving it active.
        if (dataModel.nextTimestamp - nowTimestamp > 0)
            dataModel.status = ReminderStatus.ACTIVE;
        else
            dataModel.status = ReminderStatus.CLOSED;
    }

    /**
     * scheduledTimes is a '#'-separated list of times. The lexical sort matches time order only
     * for zero-padded values such as "07:30". It picks the first time still ahead today, otherwise
     * the earliest time tomorrow, or Long.MAX_VALUE when the list is empty. Status is not changed
     * here.
     */
    private static void refreshNextScheduledReminderTime(ReminderDataModel reminderDataModel) {
        long nowTimestamp = Utility.currentTimestamp();

        DateValue today = new DateValue();
        TimeValue nextTime = new TimeValue();
        // "".split("#") returns one empty element, which is no time.
        String[] reminders = reminderDataModel.scheduledTimes.isEmpty() ? new String[0] : reminderDataModel.scheduledTimes.split("#");
        boolean set = false;
        Arrays.sort(reminders);
        for (String s : reminders) {
            nextTime.setFromString(s);
            long nextTimestamp = Utility.timestampOf(today, nextTime);
            // Strictly later than now, so a time equal to the current second moves on.
            if (nextTimestamp > nowTimestamp) {
            // found set the nexttime today
                reminderDataModel.nextTimestamp = nextTimestamp;
                set = true;
                AppLog.logDebug("ReminderUtility refreshNextScheduledReminderTime next remind at : " + s);
                break;
            }
        }
        if (!set && reminders.length == 0) {
            reminderDataModel.nextTimestamp = Long.MAX_VALUE;
        } else if (!set){
            AppLog.logDebug("ReminderUtility refreshNextScheduledReminderTime next remind at : " + reminders[0] +" tomorrow");
            // A day past the end of the month rolls into the next month, because Calendar is
            // lenient by default.
            today.day = today.day+1;
            nextTime.setFromString(reminders[0]);
            reminderDataModel.nextTimestamp = Utility.timestampOf(today, nextTime);
        }
}

    /**
     * Disabled reminders are left untouched. SNOOZED reminders keep their snooze time, so callers
     * that want a new time must change the status first.
     */
    public static void refreshNextTime(Context context, ReminderDataModel dataModel) {



        if (dataModel.active) {

            if (dataModel.status==ReminderStatus.SNOOZED) {
                AppLog.logDebug("ReminderUtility refreshNextTime snoozed " + dataModel.toString());
                return;
            }

            if (dataModel.remindType == ItemType.FEED)
            // reminderDataModel for feeds
            {
                if (dataModel.remindTimeType == ScheduleType.INTERVAL)
                    refreshNextFeedReminderTime(context, dataModel);
                else
                    refreshNextScheduledReminderTime(dataModel);

            } else {
                // Every item type other than FEED goes through the cure logic.
                refreshNextNonFeedTime(context, dataModel);

            }
        }
    }

    private static void refreshNextNonFeedTime(Context context, ReminderDataModel reminderDataModel) {
        if (reminderDataModel.remindTimeType == ScheduleType.INTERVAL)
            refreshNextCureIntervalReminderTime(context, reminderDataModel);
        else
            refreshNextScheduledReminderTime(reminderDataModel);

    }

    /**
     * A null id makes the next save an insert. nextTimestamp 0 and CLOSED mean no time has been
     * computed yet.
     */
    public static ReminderDataModel createReminder(ItemType itemType, boolean enabled,
                                                   long sonId) {
        ReminderDataModel ret = new ReminderDataModel();
        ret.idReminder = null;   // force a new insert
        ret.remindType = itemType;
        ret.active = enabled;
        ret.idSon = sonId;
        // do not care for whether the event is active or not, just set it so that it will set as the next
        ret.nextTimestamp = 0L;
        ret.status = ReminderStatus.CLOSED;
        return ret;

    }

    /**
     * Asks ReminderSoundService to stop by sending the "stop_sound" action through startService.
     */
    public static void stopSound(Context context) {
        Intent intent = new Intent(context, ReminderSoundService.class);
        intent.setAction("stop_sound");
        context.startService(intent);
    }


    public static void snoozeReminder(Context context, ReminderDataModel dataModel, AlarmReminderReceiver receiver, int snoozeMinutes) {

        // Disabled reminders only lose their alarm; nothing is saved.
        if (dataModel == null)
            return;
        //  ignore if not enabled
        if (!dataModel.active) {
            receiver.cancelAlarm(context, dataModel);
            return;
        }


        // SNOOZED makes refreshNextTime keep this time. Example: 10 minutes gives now + 600
        // seconds. The record is saved before the alarm is replaced.
        dataModel.status = ReminderStatus.SNOOZED;
        dataModel.nextTimestamp = Utility.currentTimestamp() + snoozeMinutes * 60;
        DatabaseManager.getInstance(context).saveReminder(dataModel);
        receiver.replaceAlarm(context, dataModel);
        AppLog.logInfo("ReminderUtility snoozeReminder nexttime " +
                Utility.formatTime(dataModel.nextTimestamp) + "  DM " + dataModel.toString());


    }

    public static void closeReminder(Context context, ReminderDataModel dataModel, AlarmReminderReceiver receiver) {

        if (dataModel == null)
            return;
        //  ignore if not enabled
        if (!dataModel.active) {
            receiver.cancelAlarm(context, dataModel);
            return;
        }

        // Closing within 600 seconds after the due time keeps the same nextTimestamp and re-arms
        // it. Closing before the due time also takes this path, because the difference is
        // negative. Later closes move scheduled reminders to their next slot and save interval
        // reminders CLOSED without an alarm.
        dataModel.status = ReminderStatus.CLOSED;
        // if close before 10 minutes just rewind the next time

        if (Utility.currentTimestamp() - dataModel.nextTimestamp < 600) {
            // reset the nexttime to the previous
            DatabaseManager.getInstance(context).saveReminder(dataModel);
            AppLog.logInfo("ReminderUtility closeReminder old time " +
                    Utility.formatTime(dataModel.nextTimestamp) + "  DM " + dataModel.toString());

            receiver.replaceAlarm(context, dataModel);
        } else {
            if (dataModel.remindTimeType == ScheduleType.SCHEDULED) {
                // in scheduleType if the time has passed
                // set time to next, and reactivate
                dataModel.status = ReminderStatus.ACTIVE;
                // The scheduled refresh leaves status alone, so the ACTIVE set above is what gets
                // saved.
                refreshNextTime(context, dataModel);
                AppLog.logInfo("ReminderUtility closeReminder rescheduled DM " + dataModel.toString());

                DatabaseManager.getInstance(context).saveReminder(dataModel);
                receiver.replaceAlarm(context, dataModel);
            } else {
                // if in interval mode, save it closed and cancel the alarm
                AppLog.logInfo("ReminderUtility closeReminder cancel alarm " + dataModel.toString());

                DatabaseManager.getInstance(context).saveReminder(dataModel);

                receiver.cancelAlarm(context, dataModel);


            }

        }

    }


    /**
     * A scheduled reminder that is already ACTIVE is passed to closeReminder instead of being
     * activated again.
     */
    public static void activateReminder(Context context, ReminderDataModel dataModel, AlarmReminderReceiver receiver) {
        if (dataModel == null)
            return;
        //  ignore if not enabled
        if (!dataModel.active) {
            receiver.cancelAlarm(context, dataModel);
            return;
        }

        else if (dataModel.status==ReminderStatus.ACTIVE && dataModel.remindTimeType== ScheduleType.SCHEDULED) {
            // is already active in a scheduled event, close it instead
            AppLog.logInfo("ReminderUtility activateReminder beforehand ");
            closeReminder(context,dataModel,receiver);
            return;

        }
        // Setting ACTIVE before the refresh makes a SNOOZED reminder get a new time instead of
        // being skipped. Interval reminders then have their status recomputed from that time.
        dataModel.status = ReminderStatus.ACTIVE;

        refreshNextTime(context,dataModel);
        AppLog.logInfo("ReminderUtility activateReminder nexttime " +
                Utility.formatTime(dataModel.nextTimestamp));

        DatabaseManager.getInstance(context).saveReminder(dataModel);
        receiver.replaceAlarm(context,dataModel);

    }
}
