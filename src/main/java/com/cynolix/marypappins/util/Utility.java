/*
 * Static helpers shared across the app. They convert between epoch seconds, Calendar fields and
 * the DateValue/TimeValue types, and render times and dates as relative labels or locale formats.
 * They also parse numbers leniently with defaults and build reminder intents, toasts and
 * permission checks. Most helpers take timestamps in seconds and multiply by 1000 before reaching
 * Date or Calendar, which work in milliseconds. Fixed-pattern formatters use AppLocale, while the
 * system formats follow the device's time and date settings.
 */
package com.cynolix.marypappins.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.ReminderActivity;
import com.cynolix.marypappins.db.model.ReminderDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.enums.DiaperContent;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.enums.ItemType;
import com.cynolix.marypappins.item.CureActiveItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility functions
 */

public class Utility {

    // swap day and year from db YYYY-MM-DD to GUI DD-MM-YYYY
    public static String reverseDateString(String str) {
        // Tokens 0, 1, 2 are written back in order 2-1-0. Input with fewer than three
        // dash-separated parts yields an empty string, and parts beyond the third are dropped.
        String[] dateTokens = str.split("-");
        StringBuilder newDate = new StringBuilder();
        if (dateTokens.length >= 3) {
            newDate.append(dateTokens[2]).append("-").append(dateTokens[1]).append("-").append(dateTokens[0]);
        }
        return newDate.toString();
    }

    public static String formatRelativeTimestamp(long timestampSec, Context context) {
        long time = 1000 * timestampSec;

        Date theDate = new Date(time);
        String newTime;

        java.text.Format timeformat = android.text.format.DateFormat.getTimeFormat(context);
        // Same calendar day as now gives the time plus "today", the previous day the time plus
        // "yesterday", and anything else the time plus day, month and year.
        if (Utility.isToday(time)) {
            newTime = timeformat.format(theDate.getTime()) + " " + context.getString(R.string.today);

        } else if (Utility.isYesterday(time)) {
            newTime = timeformat.format(theDate.getTime()) + " " + context.getString(R.string.yesterday);
        } else {
            // date format year is kept only if the year is different from current year
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", AppLocale.getLocale());
            int currentYear = c.get(c.YEAR);
            String theDateFormatted = sdf.format(theDate);
            // A date in the current year formats as "d MMM yyyy" and loses the space and year
            // here, leaving "d MMM". Other years keep the year.
            newTime = timeformat.format(theDate.getTime()) + " " + theDateFormatted.replace(" " + currentYear, "");

        }

        return newTime;
    }

    /**
     * Parses "HH:mm" text and re-renders it in the device's 12- or 24-hour format. Input without a
     * colon is returned unchanged, and non-numeric parts throw NumberFormatException from
     * Integer.parseInt.
     */
    public static String formatTimeString(String sTime, Context context) {

        String[] timeTokens = sTime.split(":");
        String newTime = sTime;
        if (timeTokens.length >= 2) {
            int hour = Integer.parseInt(timeTokens[0]);
            int minutes = Integer.parseInt(timeTokens[1]);

            java.text.Format timeformat = android.text.format.DateFormat.getTimeFormat(context);
            Calendar calendar = Calendar.getInstance();
            // Only hour and minute reach the output. The zero year, month and day just fill date
            // fields that the time format never shows.
            calendar.set(0, 0, 0, hour, minutes);
            newTime = timeformat.format(calendar.getTimeInMillis()); // now formated in 24h format
        }
        return newTime;
    }

    /**
     * Date-only counterpart of formatRelativeTimestamp, falling back to the device's date format
     * for days before yesterday.
     */
    public static String formatRelativeDate(long timestampSec, Context context) {
        long time = 1000 * timestampSec;

        String newTime;
        if (Utility.isToday(time))
            newTime = context.getString(R.string.today);
        else if (Utility.isYesterday(time))
            newTime = context.getString(R.string.yesterday);
        else {
            Date theDate = new Date(time);
            java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(context);
            newTime = df.format(theDate.getTime());
        }
        return newTime;
    }

    /**
     * Older days use "d MMM yyyy" in AppLocale with the current year stripped, the same way as
     * formatRelativeTimestamp.
     */
    public static String formatRelativeDateShort(long timestampSec, Context context) {
        long time = 1000 * timestampSec;

        String newTime;
        if (Utility.isToday(time))
            newTime = context.getString(R.string.today);
        else if (Utility.isYesterday(time))
            newTime = context.getString(R.string.yesterday);
        else {
            Date theDate = new Date(time);

            // date format year is kept only if the year is different from current year
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", AppLocale.getLocale());
            int currentYear = c.get(c.YEAR);
            String theDateFormatted = sdf.format(theDate);
            newTime = theDateFormatted.replace(" " + currentYear, "");
        }

        return newTime;
    }

    public static String formatDate(long timestampSec, Context context) {
        long time = 1000 * timestampSec;
        Date theDate = new Date(time);
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(context);

        return df.format(theDate.getTime());

    }

    /**
     * Takes milliseconds, unlike most helpers here, and compares year and day-of-year in the
     * default time zone.
     */
    public static boolean isToday(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Subtracting the day through Calendar crosses year boundaries, so the first day of a year
     * matches the last day of the previous one.
     */
    public static boolean isYesterday(long timestamp) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
                yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * month is zero-based as in Calendar. The time of day is not reset, so the result carries the
     * current hour, minute and second.
     */
    public static long timestampOfDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * DateValue months count from 1, so DateValue month 1 reaches Calendar as 0.
     */
    public static long timestampOf(DateValue date, TimeValue time) {

        // java date month implements zero based indexing
        return timestampOfDateTime(date.year, date.month -1, date.day,
                time.hour, time.minute);

    }

    /**
     * Seconds are not cleared and come from the current clock, so equal arguments can give results
     * up to 59 seconds apart. Calendar is lenient by default, so a day past the month's end rolls
     * into the next month.
     */
    public static long timestampOfDateTime(int year, int month, int day, int hour, int minute) {
        AppLog.logDebug(" getTimestampFromDateTime " + " y " + year + " minutes " + month + " d " +
                day + " hh " +  minute );

        Calendar calendar = Calendar.getInstance();

        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis() / 1000;
    }

    public static long currentTimestamp() {

        // Whole seconds since the epoch, with the millisecond fraction truncated.
        return System.currentTimeMillis() / 1000;
    }

    public static long getClockOffset(){
        // Milliseconds from wall-clock time to the boot-relative clock. Adding it to a
        // System.currentTimeMillis value gives the matching elapsedRealtime value.
        return SystemClock.elapsedRealtime() - System.currentTimeMillis();
    }

    public static String todayDateString() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", AppLocale.getLocale());
        Date currentTimeDate = new Date();

        return simpleDateFormat.format(currentTimeDate) ;
    }

    public static String formatTime(long timestamp) {
        // Takes seconds and always renders 24-hour HH:mm, ignoring the device's 12-hour setting,
        // unlike formatTimeString.
        Date date = new Date(timestamp*1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", AppLocale.getLocale());
        return simpleDateFormat.format(date);
    }

    public static String formatShortDate(long timestamp){
        Date date = new Date(timestamp*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", AppLocale.getLocale());
        return sdf.format(date);
    }


    /**
     * Takes seconds as text. Non-numeric input throws NumberFormatException, since there is no
     * fallback here as there is in parseLong.
     */
    public static  String formatDashDate(String timestampSec) {
        long timestamp;

        timestamp = Long.valueOf(timestampSec) * 1000; // convert to milliseconds
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", AppLocale.getLocale());
        return sdf.format(date);
    }
    /**
     * A start of 0 is returned as 0 rather than the seconds since the epoch. Otherwise the result
     * is seconds from start to now, negative for a future start.
     */
    public static long elapsedSince(long intervalStart) {
        long deltaSince=intervalStart;
        if (intervalStart != 0) {
            long nowTime = Utility.currentTimestamp();
            deltaSince = nowTime - intervalStart;
        }
        return deltaSince;
    }

    /**
     * Any side other than LEFT, RIGHT or BIBERON yields an empty string, and a null side throws
     * NullPointerException at the switch.
     */
    public static String feedTypeLabel(FeedingSide feedingSide, Context context) {
        String side = "";
        switch (feedingSide) {
            case LEFT:
                side = context.getString(R.string.feed_type_left);
                break;
            case BIBERON:
                side = context.getString(R.string.global_feed_type_biberon);
                break;
            case RIGHT:
                side = context.getString(R.string.feed_type_right);
                break;
            default:
                break;
        }
        return side;
    }

    public static String localizeDiaperTypes(String contentString, Context context) {
        // Line breaks are removed first. Then the string form of each DiaperContent value is
        // replaced by its localized label, and NONE is replaced by nothing.
        String newString = contentString.replace("\n", "");
        newString = newString.replace(""+DiaperContent.PEE, context.getString(R.string.global_diaper_type_pee));
        newString = newString.replace(""+DiaperContent.NONE, "");
        newString = newString.replace(""+DiaperContent.POOP_LIQUID, context.getString(R.string.global_diaper_type_poop_liquid));
        newString = newString.replace(""+DiaperContent.POOP_SOLID, context.getString(R.string.global_diaper_type_poop_solid));
        return newString;
    }

    /**
     * Only the date fields of the start are set, so both calendars share the current time of day.
     * Integer division then counts whole days, for example a start of yesterday returns 1 and a
     * future start returns 0 or less.
     */
    public static long daysSince(DateValue startDate){

        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(startDate.year, startDate.month-1, startDate.day);
        Date startingDate = calendar.getTime();

        Date currentDate = today.getTime();

        // The change of daylight saving time in between is added back, so each day counts 24 h.
        long diff = currentDate.getTime() - startingDate.getTime()
                + today.get(Calendar.DST_OFFSET) - calendar.get(Calendar.DST_OFFSET);
        return diff / (1000 * 60 * 60 * 24);
    }

    /**
     * Linear search for the first entry equal to item, or -1. A null entry throws
     * NullPointerException, while a null item simply never matches.
     */
    public static int indexOf(String[] array, String item){
        int index = -1;
        int matchIndex = 0;
        for( String s: array){
            if(s.equals(item)) {
                index = matchIndex;
                break;
            }
            matchIndex++;
        }
        return index;
    }

    /**
     * Each non-numeric part becomes 0, but a string without a colon throws
     * ArrayIndexOutOfBoundsException at timeTokens[1].
     */
    public static Integer[] splitTimeParts(String strTime){
        Integer[] timeParts = {0,0};
        String timeTokens[] = strTime.split(":");
        timeParts[0] = Utility.parseInt(timeTokens[0]);
        timeParts[1] = Utility.parseInt(timeTokens[1]);
        return timeParts;
    }

    /**
     * True only while status is ACTIVE and either numberDayTaking is 0, which returns true
     * whatever the count, or totalCount is still below it. For example, a limit of 5 with 5
     * counted returns false.
     */
    public static Boolean cureIsInProgress(CureActiveItem activeItem) {

        if (activeItem.status!= ItemStatus.ACTIVE){
            AppLog.logDebug("Utility cureIsInProgress 0 ");

            return false;
        }
        if (activeItem.numberDayTaking==0){
            AppLog.logDebug("Utility cureIsInProgress 1 ");

            return true;
        }
        if(activeItem.totalCount< activeItem.numberDayTaking) {
            AppLog.logDebug("Utility cureIsInProgress 2 ");

            return true;
        }
        return false;
    }

    /**
     * Any parse failure, including null input, yields 0.
     */
    public static double parseDouble(String stringValue){

        double value = 0;
        try {
            value = Double.valueOf(stringValue);
        }
        catch (Exception ignored){}
        return value;
    }

    public static long parseLongOrZero(String stringValue){
        return parseLong(stringValue,0L);
    }
    /**
     * Null, empty, non-numeric or out-of-range text yields defaultvalue.
     */
    public static long parseLong(String stringValue, long defaultvalue){

        long value = defaultvalue;
        try {
            value = Long.valueOf(stringValue);
        }
        catch (Exception ignored){}
        return value;
    }


    /**
     * Any parse failure, including null or out-of-range input, yields 0.
     */
    public static int parseInt(String stringValue){

        int value = 0;
        try {
            value = Integer.valueOf(stringValue);
        }
        catch (Exception ignored){}
        return value;
    }

    /**
     * The item timestamp is in milliseconds, hence the seconds clock times 1000. Elapsed days are
     * compared as a fraction against the second argument as a day count, so 36 hours gives 1.5,
     * which is expired when the limit is 1.
     */
    public static boolean isExpired(long shoppingItemTimestamp, long millisecondsExpiryTime) {
        double timestamp = currentTimestamp()*1000;
        double deltaDay = (timestamp-shoppingItemTimestamp)/(86400.0*1000.0);

        AppLog.logVerbose("Utility isExpired deltaDay " + deltaDay + " nDay " + millisecondsExpiryTime);
        return (deltaDay > millisecondsExpiryTime);

    }

    /**
     * The request code is idReminder plus requestOffset, so idReminder must be non-null for the
     * unboxing, and id 7 with offset 100 gives 107. Different offsets keep separate PendingIntents
     * for one reminder, while FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
     */
    public static PendingIntent buildReminderIntent(Context context, ReminderDataModel reminderDataModel,
                                                    String action, int requestOffset) {
        Intent mainIntent = new Intent(context, ReminderActivity.class);
        mainIntent.putExtra("ID_REMIND", reminderDataModel.idReminder);
        mainIntent.putExtra("id_son_selected", reminderDataModel.idSon);
        mainIntent.putExtra("id_cure", reminderDataModel.idCure);

        mainIntent.setAction(action);
        return PendingIntent.getActivity(context, (int) (reminderDataModel.idReminder+ requestOffset), mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Feed reminders name the son, and others name the medicine and then the son, each followed by
     * the relative next time. The argument order must match the placeholders in the two string
     * resources.
     */
    public static void showNextReminderToast(Context context, ReminderDataModel model, SonsDataModel son, String medicineName) {
        Toast.makeText(context,
                (model.remindType== ItemType.FEED) ? String.format(AppLocale.getLocale(), context.getString(R.string.next_feed_reminder_at), son.name, Utility.formatRelativeTimestamp(model.nextTimestamp, context)) :
                        String.format(AppLocale.getLocale(), context.getString(R.string.next_medicine_reminder_at), medicineName, son.name, Utility.formatRelativeTimestamp(model.nextTimestamp, context)),
                Toast.LENGTH_SHORT).show();
    }

    public static boolean checkWritePermission(Context context)
    {
        boolean has_permission = true;
        // Runtime permission checks exist only from Android 6.0, so earlier versions report true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED){
                AppLog.logVerbose("Utility checkWritePermission false");
                has_permission = false;
            }
            else
                AppLog.logVerbose("Utility checkWritePermission true");
        }
        else
            AppLog.logVerbose("Utility checkWritePermission skip");
        return has_permission;

    }
}
