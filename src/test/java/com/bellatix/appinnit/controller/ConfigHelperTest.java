/*
 * Checks the whole path from launch to a promo dialog. The shared ConfigHelper is recreated
 * against a mock server and an activity is resumed. The test then waits until the rate_us alert
 * appears with the configured title. The singleton is cleared before and after the test so no
 * instance is left for other tests.
 */
package com.bellatix.appinnit.controller;

import static com.bellatix.appinnit.ConfigLoadTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.ConfigLoadTest;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {

    @Test
    public void launchingTheAppShowsTheConfiguredPromoOnceTheConfigIsLoaded() throws Exception {
        MockWebServer server = new MockWebServer();
        // Adds a title to the shared config's rate_us template so the dialog has text to check.
        // The response is queued before the server starts.
        server.enqueue(new MockResponse().setBody(ConfigLoadTest.CONFIG.replace("\"url\"", "\"title\":\"Rate us\",\"url\"")));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            // The app's launch made the shared helper on its own config; this one loads the test server's.
            ConfigLoadTest.clearConfigHelper();
            ConfigHelper.create(AppConfig.builder((Application) RuntimeEnvironment.getApplication())
                    .configUrl(server.url("/config.json").toString()), Observable.just((Void) null));
            Robolectric.buildActivity(Activity.class).setup();

            // Waits up to 30 seconds, running the main looper, until any dialog has been shown.
            await(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The alert's title view is found by the support library's own id.
            assertEquals("Rate us", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        } finally {
            ConfigLoadTest.clearConfigHelper();
            server.shutdown();
        }
    }
}
