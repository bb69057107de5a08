/*
 * Schedules a one-shot wall-clock alarm that wakes the device and sends a broadcast to the
 * first-day receiver after the feature's number of hours, and builds the notification that
 * receiver posts. schedule does nothing when the feature is off; reschedule first cancels the
 * pending alarm, which alarmIntent can match because it rebuilds the same broadcast each time. The
 * notification opens the app's launch activity with a marker extra.
 */
package com.tornelor.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tornelor.piano.features.FirstDayPushFeature;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

/**
 * Sets the first-day alarm, which fires FirstDayNotificationReceiver after the feature's hours,
 * and builds the notification that the receiver posts.
 */
public final class PushScheduler {
    /**
     * On Android 8 and later a notification shows only if a channel with this id exists.
     */
    public static final String CHANNEL_ID = "piano_channel_id";
    /**
     * Named as a string, so the alarm reaches a receiver only while a class of exactly this name
     * is in the app.
     */
    private static final String RECEIVER = "com.tornelor.piano.FirstDayNotificationReceiver";
    /**
     * FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent; FLAG_IMMUTABLE exists only
     * from API 23, where it is added.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

    private PushScheduler() {
    }

    public static void schedule(Context context, FirstDayPushFeature feature) {
        // With pushes off, any alarm already set stays as it is.
        if (!feature.isPushEnabled()) return;
        // The hours may be fractional: 24 gives 86,400,000 ms and 1.5 gives 5,400,000; the cast
        // drops any fraction of a millisecond.
        long delay = (long) (feature.getPushHoursInterval() * AlarmManager.INTERVAL_HOUR);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set is inexact from API 19, so the alarm may fire somewhat later than asked.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, alarmIntent(context));
    }

    /** Drops the pending alarm and sets it again from now. */
    public static void reschedule(Context context, FirstDayPushFeature feature) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The cancel happens even if pushes are now off, in which case schedule then sets nothing.
        alarmManager.cancel(alarmIntent(context));
        schedule(context, feature);
    }

    public static Notification buildNotification(Context context, FirstDayPushFeature feature) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push_notification)
                .setContentTitle(feature.getPushTitle())
                .setContentText(feature.getPushBody())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the notification has no tap action.
        if (launch != null) {
            // Marks the launch as coming from this notification.
            launch.putExtra("first day push clicked", true);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, FLAGS));
        }
        return builder.build();
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent().setClassName(context, RECEIVER);
        // Request code 0 and the same explicit intent each time give a PendingIntent matching the
        // earlier one, which lets cancel find it.
        return PendingIntent.getBroadcast(context, 0, intent, FLAGS);
    }
}
