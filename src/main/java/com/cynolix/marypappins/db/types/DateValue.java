/*
 * Holds a calendar date as year, month and day numbers. It moves between the yyyy-MM-dd text form,
 * epoch milliseconds and the device's local calendar. Equality and hashing use all three fields.
 * The display methods turn the date back into a timestamp and hand it to the shared formatting
 * helpers in Utility.
 */
package com.cynolix.marypappins.db.types;

import android.content.Context;

import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.Utility;

import java.util.Calendar;

public class DateValue implements Cloneable{

    public int year;
    /** 01-12 */
    public int month;
    /** 01-31 */
    public int day;

    public DateValue() {
        setToToday();
    }

    /**
     * @param date 2017-02-24
     */
    public DateValue(String date) {
        setFromString(date);
    }

    public void setFromMillis(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( timestamp );
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // starts from 0 :(
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Compares only the calendar date in the default time zone, so any two instants on the same
     * local day match whatever their time of day.
     */
    public boolean isSameDay( long timestamp ) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis( timestamp );
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH) + 1; // starts from 0 :(
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        return year == year2 && month == month2 && day == day2;
    }

    public void setToToday() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // starts from 0 :(
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param time 2017-02-24
     */
    public void setFromString(String time) {
        // Needs at least three dash-separated parts, or the array access throws. Each part goes
        // through Utility.parseInt, and month stays 1-based as written, unlike Calendar's 0-based
        // month.
        String[] tk = time.split("-");
        year = Utility.parseInt(tk[0]);
        month = Utility.parseInt(tk[1]);
        day = Utility.parseInt(tk[2]);
    }

    /**
     * @return 2017-02-24
     */
    public String format() {
        // Pads month and day to two digits, so year 2017, month 2, day 4 gives 2017-02-04; the
        // year is only padded if it has fewer than two digits.
        return String.format(AppLocale.getLocale(),
                "%02d%s%02d%s%02d",
                year, "-", month, "-", day);
    }

    public String formatLong(Context context) {
        // Subtracts one from month because timestampOfDate is given Calendar's 0-based month; the
        // same conversion is used by formatShort and format(Context).
        return Utility.formatRelativeDate(Utility.timestampOfDate(year, month - 1, day), context);
    }

    public String formatShort(Context context) {
        return Utility.formatRelativeDateShort(Utility.timestampOfDate(year, month - 1, day), context);
    }

    public String format(Context context) {
        return Utility.formatDate(Utility.timestampOfDate(year, month - 1, day), context);
    }

    public DateValue copy() {
        try {
            // Object.clone copies field by field, which is a full copy here because every field is
            // an int.
            return (DateValue) super.clone();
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
        return format();
    }

    @Override
    public boolean equals(Object other) {
        if( this == other ) {
            return true;
        }
        if( !(other instanceof DateValue) ) {
            return false;
        }
        DateValue that = (DateValue)other;
        if( day != that.day || month != that.month || year != that.year ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Keeps distinct valid dates apart because month stays under 13 and day under 32, so
        // neither carries into the next field, e.g. 2017-02-24 gives (2017*13+2)*32+24 = 839160.
        return (year * 13 + month) * 32 + day;
    }
}
