package util;

/**
 * Clock of the streaming SDK: control messages are stamped with it.
 */
public class TimeUtil {
    /**
     * Wall-clock time in milliseconds.
     */
    public static long now() {
        // This is the wall clock: it jumps when the device time changes, so it is not suited to
        // measuring durations.
        return System.currentTimeMillis();
    }
}
