/*
 * Formats a positive number of seconds as a clock-style string of hours, minutes and seconds,
 * joined and padded with decoded pieces. Zero or negative input gives "".
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class TimeFormatter {
    /**
     * Example: 3725 gives hrs 1 and a remainder of 125, then mins 2 and a remainder of 5, then
     * secs 5. Each value under 10 gets a decoded prefix piece.
     */
    public static String formatDuration(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            // The cast to int applies to seconds before the division.
            int hrs = (int) seconds / 3600;
            if (hrs >= 1) {
                if (hrs < 10) {
                    sb.append(StringDecoder.decode(new byte[]{}, 84));
                }
                sb.append(hrs);
                sb.append(StringDecoder2.decode(new byte[]{59}, 1));
            }
            // The hours are subtracted even when zero, leaving only the minutes and seconds.
            seconds -= hrs * 3600;
            int mins = (int) seconds / 60;
            if (mins >= 1) {
                if (mins < 10) {
                    sb.append(StringDecoder2.decode(new byte[]{74}, 122));
                }
                sb.append(mins);
                sb.append(StringDecoder.decode(new byte[]{}, 65));
            } else {
                // Zero minutes still appends a piece, so the minutes position is always present.
                sb.append(StringDecoder.decode(new byte[]{}, 216));
            }
            seconds -= mins * 60;
            int secs = (int) seconds;
            if (secs >= 1) {
                if (secs < 10) {
                    sb.append(StringDecoder2.decode(new byte[]{-5}, 203));
                }
                sb.append(secs);
            } else {
                sb.append(StringDecoder2.decode(new byte[]{}, 153));
            }

            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
