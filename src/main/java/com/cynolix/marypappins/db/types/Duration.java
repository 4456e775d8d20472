/*
 * Splits a count of seconds into hours, minutes and seconds and converts it to and from hh:mm:ss
 * text. toSeconds reverses setFromSeconds for non-negative input.
 */
package com.cynolix.marypappins.db.types;

import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.Utility;

public class Duration {
    public long hours;
    public long minutes;
    public long seconds;

    public void setFromSeconds(long seconds) {
        // -1 means no duration and clears all three fields to zero.
        if(seconds == -1) {
            this.seconds = 0;
            minutes = 0;
            hours = 0;
        }
        else {
            // e.g. 7402 seconds gives 2 h, then 202 % 3600 / 60 = 3 min, then 7402 % 60 = 22 s.
            hours = seconds / 3600;
            minutes = (seconds % 3600) / 60;
            this.seconds = seconds % 60;
        }
    }

    /**
     * @param time 02:03:22
     */
    public void setFromString(String time) {
        // Needs three colon-separated parts, or the array access throws.
        String[] tk = time.split(":");
        hours = Utility.parseInt(tk[0]);
        minutes = Utility.parseInt(tk[1]);
        seconds = Utility.parseInt(tk[2]);
    }

    /**
     * return 02:03:22
     */
    public String format() {
        return String.format(AppLocale.getLocale(), "%02d%s%02d%s%02d", hours, ":", minutes, ":", seconds);
    }

    public long toSeconds() {
        return seconds + minutes * 60 + hours * 3600;
    }

    @Override
    public boolean equals(Object other) {
        if( this == other ) {
            return true;
        }
        if( !(other instanceof Duration) ) {
            return false;
        }
        Duration that = (Duration)other;
        if( hours != that.hours || minutes != that.minutes || seconds != that.seconds ) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Gives the same total seconds as toSeconds, narrowed to int.
        return (int) ((hours * 60 + minutes) * 60 + seconds);
    }
}
