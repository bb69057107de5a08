/*
 * Tracks a headphones event when the system headset broadcast reports a connection. The tracking
 * call is posted to the libGDX thread and runs only if that app exists and the context is the
 * piano application.
 */
package com.tornelor.piano.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tornelor.PianoAndroidApplication;
import com.tornelor.analytics.Analyst;
import com.badlogic.gdx.Gdx;

/**
 * Simple receiver that reports when headphones are plugged in
 */
public class HeadphonesPlugReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // A missing extra yields -1, which fails the plugged check below.
            int state = intent.getIntExtra("state", -1);
            Context appContext = context.getApplicationContext();

            if (state == 1 // headphones plugged
                    && Gdx.app != null
                    && appContext instanceof PianoAndroidApplication) {
                // Read on the broadcast thread and captured by the runnable.
                final Analyst analyst = ((PianoAndroidApplication) appContext).analyst;

                Gdx.app.postRunnable(() -> announceHeadphones(analyst));
            }
        }
    }

    private static void announceHeadphones(Analyst analyst) {
        analyst.trackEvent("Headphones");
    }
}
