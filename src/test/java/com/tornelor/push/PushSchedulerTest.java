/*
 * Checks PushScheduler's first-day reminder under Robolectric. A disabled feature schedules
 * nothing. An enabled one leaves exactly one alarm, about the feature's interval ahead and aimed
 * at the notification receiver. The built notification carries the feature's title and text on the
 * app channel.
 */
package com.tornelor.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.tornelor.piano.features.FirstDayPushFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushSchedulerTest {

    /**
     * Builds a feature with fixed texts and a 24-hour interval; only the enabled flag differs
     * between calls.
     */
    private static FirstDayPushFeature feature(boolean enabled) {
        return new FirstDayPushFeature() {
            @Override public String getPushBody() { return "Play a song today"; }
            @Override public double getPushHoursInterval() { return 24; }
            @Override public String getPushTitle() { return "Piano"; }
            @Override public boolean isPushEnabled() { return enabled; }
        };
    }

    @Test
    public void firstDayPushIsScheduledForTheReceiverAndBuiltOnTheChannel() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        PushScheduler.schedule(app, feature(false));
        // No alarm existed before, so this shows that a disabled feature adds none.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        long now = System.currentTimeMillis();
        PushScheduler.schedule(app, feature(true));
        // Scheduling twice and then rescheduling must still leave one alarm, so a repeat replaces
        // the earlier alarm instead of adding another.
        PushScheduler.reschedule(app, feature(true));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - now;
        // With a 24-hour interval, 24 * INTERVAL_HOUR is 86,400,000 ms. The delay must fall in
        // [86,400,000, 86,460,000), which allows a minute for the time between reading now and
        // scheduling.
        assertTrue(delay >= 24 * AlarmManager.INTERVAL_HOUR && delay < 24 * AlarmManager.INTERVAL_HOUR + 60000);
        assertEquals("com.tornelor.piano.FirstDayNotificationReceiver",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        Notification notification = PushScheduler.buildNotification(app, feature(true));
        assertEquals("piano_channel_id", notification.getChannelId());
        assertEquals("Piano", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Play a song today", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
