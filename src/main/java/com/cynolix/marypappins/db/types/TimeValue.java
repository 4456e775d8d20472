/*
 * Holds a time of day as hour, minute and second, read from the device clock, from epoch
 * milliseconds or from colon-separated text. It is written back as hh:mm:ss text, as a
 * locale-formatted clock time that follows the 12/24-hour setting in AppState, or as a short h/m/s
 * description. Equality and hashing use all three fields, while isSameTime ignores seconds.
 */
package com.cynolix.marypappins.db.types;

import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppState;
import com.cynolix.marypappins.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeValue implements Cloneable{

    public int hour;
    public int minute;
    public int second;

    public TimeValue() {
        setToNow();
    }

    /**
     * @param time 02:03:22
     */
    public TimeValue(String time) {
        setFromString(time);
    }

    public void setFromMillis(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( timestamp );
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    /**
     * Matches on hour and minute only, in the default time zone, so 10:15:05 and 10:15:50 count as
     * the same time.
     */
    public boolean isSameTime( long timestamp ) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( timestamp );
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = calendar.get(Calendar.MINUTE);
        return hour == hour2 && minute == minute2;
    }

    public void setToNow() {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    /**
     * @param time 02:03:22
     */
    public void setFromString(String time) {
        // Seconds are optional here, unlike in DateValue and Duration: two-part text such as 08:30
        // leaves second at 0, while fewer than two parts throws.
        String[] tk = time.split(":");
        hour = Utility.parseInt(tk[0]);
        minute = Utility.parseInt(tk[1]);
        if(tk.length > 2) {
            second = Utility.parseInt(tk[2]);
        }
        else {
            second = 0;
        }
    }

    public String toText() {
        return String.format(AppLocale.getLocale(), "%02d%s%02d%s%02d", hour, ":", minute, ":", second);
    }

    public String format() {
        // Builds a temporary date carrying this value's hour, minute and second so
        // SimpleDateFormat can render it; the fixed year, month and day do not appear in either
        // pattern.
        Calendar mydate = Calendar.getInstance();
        mydate.set(Calendar.YEAR, 2000);
        mydate.set(Calendar.MONTH, 1);
        mydate.set(Calendar.DAY_OF_MONTH, 1);
        mydate.set(Calendar.HOUR_OF_DAY, hour);
        mydate.set(Calendar.MINUTE, minute);
        mydate.set(Calendar.SECOND, second);
        long timeMillis = mydate.getTimeInMillis();

        Date date = new Date(timeMillis);

        // The 12-hour pattern uses hh, so hours run 1-12, e.g. 12:30 shows as 12:30 PM.
        String pattern = AppState.getTwentyFourHour() ? "HH:mm" : "hh:mm a";

        // Neither pattern includes seconds, so the result is only as precise as the minute.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, AppLocale.getLocale());
        return sdf.format(date.getTime());
    }

    public String formatHourMinute() {
        return String.format(AppLocale.getLocale(), "%02d%s%02d", hour, ":", minute);
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        // Skips zero parts, so 1:00:05 gives "1 h 5 s" and 0:00:00 gives an empty string; when
        // seconds are zero the text ends with a trailing space.
        if (hour > 0) {
            sb.append(hour).append(" h ");
        }
        if (minute > 0) {
            sb.append(minute).append(" m ");
        }
        if (second > 0) {
            sb.append(second).append(" s");
        }
        return sb.toString();
    }

    public TimeValue copy() {
        try {
            // A shallow copy is a full copy here because every field is an int.
            return (TimeValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        return toText();
    }

    @Override
    public boolean equals(Object other) {
        if( this == other ) {
            return true;
        }
        if( !(other instanceof TimeValue) ) {
            return false;
        }
        TimeValue that = (TimeValue)other;
        if( hour != that.hour || minute != that.minute || second != that.second ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Equals toSeconds, so each distinct time within 0-23 h gets its own code, e.g. 02:03:22
        // gives 2*3600+3*60+22 = 7402.
        return hour * 3600 + minute * 60 + second;
    }

    public int toSeconds() {
        return second + minute * 60 + hour * 3600;
    }
}
