/*
 * Tests the DateValue and TimeValue types: parsing loose text, formatted and 12-hour output, day
 * matching at midnight, and seconds arithmetic. The last test checks Utility.daysSince across the
 * start of summer time by replacing the JVM default time zone for the test and restoring it in a
 * finally block.
 */
package com.cynolix.marypappins.db.types;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cynolix.marypappins.util.Utility;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateTimeValueTest {

    @Test
    public void dateParsesFormatsAndMatchesItsDay() {
        // An unpadded month and day are accepted and formatted zero-padded; string concatenation
        // gives the same text.
        DateValue d = new DateValue("2017-2-4");
        assertEquals("2017-02-04", d.format());
        assertEquals("on 2017-02-04", "on " + d);
        Calendar c = Calendar.getInstance();
        // 23:59 is still the same day, but one minute later is midnight of the next day and no
        // longer matches.
        c.set(2017, Calendar.FEBRUARY, 4, 23, 59);
        assertTrue(d.isSameDay(c.getTimeInMillis()));
        c.add(Calendar.MINUTE, 1);
        assertFalse(d.isSameDay(c.getTimeInMillis()));
        d.setFromMillis(c.getTimeInMillis());
        assertEquals(new DateValue("2017-02-05"), d);
    }

    @Test
    public void timeParsesAndFormats() {
        TimeValue t = new TimeValue("02:03");
        assertEquals("02:03:00", t.toText());
        assertEquals("at 02:03:22", "at " + new TimeValue("02:03:22"));
        // 2 × 3600 + 3 × 60 + 22 = 7402.
        assertEquals(7402, new TimeValue("02:03:22").toSeconds());
        assertEquals("02:03", t.formatHourMinute());
        // The description keeps a trailing space after the minutes.
        assertEquals("2 h 3 m ", t.describe());
        // In 12-hour form, 12:30 becomes 12:30 PM and 00:05 becomes 12:05 AM.
        assertEquals("12:30 PM", new TimeValue("12:30").format());
        assertEquals("12:05 AM", new TimeValue("00:05").format());
        assertEquals("02:03 AM", t.format());
    }

    @Test
    public void daysSinceCountsWholeDaysAcrossTheStartOfSummerTime() {
        TimeZone tz = TimeZone.getDefault();
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar to = (Calendar) from.clone();
        // In UTC, "from" is five days ago and "to" five days ahead; the zone built from them has
        // offset 0, with summer time between those dates.
        from.add(Calendar.DAY_OF_MONTH, -5);
        to.add(Calendar.DAY_OF_MONTH, 5);
        // summer time began five days ago
        TimeZone.setDefault(new SimpleTimeZone(0, "summer", from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH), 0, 0,
                to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH), 0, 0));
        try {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_MONTH, -10);
            DateValue d = new DateValue();
            // Ten calendar days back lies before summer time began, so only 10 days minus one hour
            // have elapsed; daysSince must still count 10 calendar days, not 9.
            d.setFromMillis(start.getTimeInMillis());
            assertEquals(10, Utility.daysSince(d));
        } finally {
            // Restoring the zone in finally keeps the fake zone out of other tests, even when the
            // assertion fails.
            TimeZone.setDefault(tz);
        }
    }
}
