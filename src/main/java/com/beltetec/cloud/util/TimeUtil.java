package com.beltetec.cloud.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the message screens.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * A notice's time (epoch ms) as year-month-day hour:minute.
     */
    public static String formatNoticeTime(long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; it uses the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
