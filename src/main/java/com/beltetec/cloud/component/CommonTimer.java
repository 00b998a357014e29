package com.beltetec.cloud.component;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A java.util.Timer for one repeated task; its thread ends on cancel().
 */
public class CommonTimer {
    /**
     * Daemon thread: it does not keep the process alive, and tasks run on it, not on the main
     * thread.
     */
    private final Timer timer = new Timer(true);

    public void scheduleRepeatedly(long delay, long period, TimerTask task) {
        timer.schedule(task, delay, period);
    }

    public void cancel() {
        // After this the timer accepts no new task.
        timer.cancel();
    }
}
