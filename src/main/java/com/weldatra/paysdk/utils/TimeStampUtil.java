/*
 * Formats Unix seconds as yyyy-MM-dd in the device's default time zone. Text that is not a long,
 * such as "abc", comes back unchanged, and null gives "".
 */
package com.weldatra.paysdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeStampUtil {
    /** A Unix time in seconds as a date, yyyy-MM-dd; other text is returned as it is. */
    public static String getFormatedTimetod(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(seconds) * 1000L));
        } catch (NumberFormatException e) {
            return seconds == null ? "" : seconds;
        }
    }
}
