/* Stand-in for XUtil's DateUtils (not served by any registry): date formatting and time spans. */
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    /** "yyyy-MM-dd HH:mm:ss", one format per thread (SimpleDateFormat is not thread-safe). */
    public static final ThreadLocal<DateFormat> yyyyMMddHHmmss = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L, 1L};
    private static final String[] UNIT_NAMES = {"天", "小时", "分钟", "秒", "毫秒"};

    private DateUtils() {}

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** (millis2 - millis1) in whole units of unit milliseconds (e.g. 86400000 for days). */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        return (millis2 - millis1) / unit;
    }

    /** Whole units from now until millis: negative once millis has passed. */
    public static long getTimeSpanByNow(long millis, int unit) {
        return getTimeSpan(System.currentTimeMillis(), millis, unit);
    }

    /**
     * The span from now until millis as text such as "3天5小时": precision units (day, hour, minute,
     * second, millisecond) counted from the largest one that is not zero; zero units are left out.
     */
    public static String getFitTimeSpanByNow(long millis, int precision) {
        long span = millis - System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(span < 0 ? "-" : "");
        span = Math.abs(span);
        int used = 0;
        for (int i = 0; i < UNIT_MILLIS.length && used < precision; i++) {
            long value = span / UNIT_MILLIS[i];
            span -= value * UNIT_MILLIS[i];
            if (value > 0) {
                sb.append(value).append(UNIT_NAMES[i]);
            }
            if (value > 0 || used > 0) {
                used++;
            }
        }
        return used == 0 ? "0" + UNIT_NAMES[UNIT_NAMES.length - 1] : sb.toString();
    }
}
