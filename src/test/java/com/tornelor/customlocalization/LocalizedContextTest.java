/*
 * Checks that LokalizeActivity's context answers getString and inflated layouts from a downloaded
 * CSV of name,value lines. Names missing from the file fall back to resources, and so does
 * everything after a failed download. updateFrom points the feature's url field at the mock server
 * by reflection, starts the activity and runs one cache update. update blocks on a latch until the
 * update callback fires. tearDown clears the static cache so tests do not share translations.
 */
package com.tornelor.customlocalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.TextView;

import com.tornelor.customlocalization.cache.CacheRegistry;
import com.tornelor.customlocalization.locale.LocalizationFeature;
import com.tornelor.customlocalization.localizer.DefaultLocalizer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalizedContextTest {
    private final MockWebServer server = new MockWebServer();
    private final LocalizationFeature feature = new LocalizationFeature();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        CacheRegistry.cache = null;
    }

    private LokalizeActivity updateFrom(MockResponse response) throws Exception {
        server.enqueue(response);
        server.start();
        Field url = LocalizationFeature.class.getDeclaredField("locStringsUrl");
        url.setAccessible(true);
        // Set by reflection because the field cannot be set from outside LocalizationFeature.
        url.set(feature, server.url("/strings.csv").toString());

        LokalizeActivity activity = Robolectric.buildActivity(LokalizeActivity.class).setup().get();
        update(activity);
        return activity;
    }

    private void update(LokalizeActivity activity) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        ((LocalizedContext) activity.getBaseContext()).getCache().update(feature, () -> {
            done.countDown();
            return Unit.INSTANCE;
        });
        // Fails instead of hanging when the callback does not run within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void downloadedTranslationsAnswerGetStringAndOthersFallBack() throws Exception {
        // The middle line has no comma. It must be skipped without losing the lines on either
        // side.
        LokalizeActivity context = updateFrom(new MockResponse().setBody("app_name,Klavier\nno comma here\nmore_apps_close,Schliessen\n"));

        assertEquals("Klavier", context.getString(R.string.app_name));
        assertEquals("Klavier", new DefaultLocalizer(context, "piano", R.string.class).localizeText("app_name"));
        // A name missing from the download falls back to the resource text, which for this string
        // is its own key.
        assertEquals("inapp_library_sku_key", context.getString(R.string.inapp_library_sku_key));
        View inflated = context.getLayoutInflater().inflate(R.layout.activity_more_apps, null);
        // Views inflated through this context also get the downloaded text.
        assertEquals("Schliessen", ((TextView) inflated.findViewById(R.id.btnMoreAppsClose)).getText().toString());
        assertEquals("/strings.csv", server.takeRequest().getPath());

        // The stored locale marks the url as up to date: no second download.
        update(context);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedDownloadLeavesTheResourceText() throws Exception {
        LokalizeActivity context = updateFrom(new MockResponse().setResponseCode(500));

        // After the 500 the resource's own value stays in use.
        assertEquals("Piano", context.getString(R.string.app_name));

        // Nothing was stored for the url, so the next update downloads again.
        server.enqueue(new MockResponse().setBody("app_name,Klavier\n"));
        update(context);
        assertEquals("Klavier", context.getString(R.string.app_name));
    }
}
