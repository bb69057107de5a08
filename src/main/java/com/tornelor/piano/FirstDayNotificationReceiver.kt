/*
 * Shows the first-day local notification when its broadcast fires, but only if the app is not in
 * the foreground. From Lollipop on, the check looks for any running process with foreground
 * importance whose package list holds this package. Older versions compare the top activity of the
 * most recent task. When the notification is shown, the receiver first marks isFirstDayPushShown,
 * creates the channel on Android O and later, posts the notification built by PushScheduler, and
 * logs "local_push_shown" if the application is a PianoAndroidApplication.
 */
package com.tornelor.piano

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationManagerCompat
import com.tornelor.PianoAndroidApplication
import com.tornelor.piano.features.FirstDayPushFeatureImpl
import com.tornelor.push.PushScheduler

class FirstDayNotificationReceiver : BroadcastReceiver() {

    private companion object {
        /**
         * Android O and later require a channel, and these values identify it.
         */
        const val CHANNEL_ID = "piano_channel_id"
        const val CHANNEL_NAME ="piano_channel"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null context nothing is done.
        if (context == null) return
        val isAppInForeground  = { context: Context, appPackageName: String ->
            with(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A null process list counts as not being in the foreground.
                    runningAppProcesses
                            ?.any {process: ActivityManager.RunningAppProcessInfo ->
                                process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                        && process.pkgList.contains(appPackageName) }
                            ?: false
                } else {
                    @Suppress("DEPRECATION")
                    getRunningTasks(1)[0].topActivity?.packageName == appPackageName
                }
            }
        }
        if (!isAppInForeground(context, context.packageName)) {
            SharedPrefsSettings(context).isFirstDayPushShown = true
            val notificationManager = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The same channel id is created on every receive, and Android does not duplicate
                // a channel that already exists.
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply {
                    description = "This is default piano notification channel"
                }
                (context.getSystemService(NotificationManager::class.java))?.createNotificationChannel(channel)
            }
            // A fixed notification id means a later notify replaces this notification instead of
            // adding a second one.
            notificationManager.notify(666, PushScheduler.buildNotification(context, FirstDayPushFeatureImpl()))
            (context.applicationContext as? PianoAndroidApplication)?.analyst?.trackEvent("local_push_shown")
        }
    }
}
