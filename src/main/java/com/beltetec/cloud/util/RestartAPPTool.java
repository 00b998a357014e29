package com.beltetec.cloud.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: schedules its launcher after a delay, then ends this process.
 */
public final class RestartAPPTool {

    private RestartAPPTool() {
    }

    public static void restartAPP(Context context, long delayMillis) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CANCEL_CURRENT replaces an earlier pending restart with this one; newer Android targets
        // require IMMUTABLE or MUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the launch may wait until the device is awake.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pending);
        // The process ends only after the alarm is set; killing it first would leave nothing to
        // relaunch the app.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
