/*
 * Drives the manager built by PromosModule with screen events and checks when promos show and how
 * their counters change. Setup builds the manager from two templates. One is a rate_us alert
 * limited to one click. The other is a gallery graphics promo limited to two impressions, rotating
 * two urls in order. Setup then marks an activity visible through appState. fire() sends an event,
 * waits for that event's counter, gives the worker time to hand on the promo and drains the main
 * looper, so each assertion runs after any dialog or activity start.
 */
package com.bellatix.appinnit.promos;

import static com.bellatix.appinnit.ConfigLoadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.PromoEnums.ScreenEvent;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.dependencies.AppDependenciesImpl;
import com.bellatix.appinnit.features.FeaturesData;
import com.bellatix.appinnit.json.object.JsonValueReader;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.promos.activities.GraphicsActivity;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class PromoManagerImplTest {
    /**
     * rate_us listens for onLaunch and gallery for onMainScreen. The url and src_image arrays of
     * gallery hold one entry per rotated slot.
     */
    private static final String PROMOS = "{\"promo_templates\":{"
            + "\"rate_us\":{\"promoName\":\"rate_us\",\"promoType\":\"Simple_Alert\",\"totalImpressionsLimit\":5,\"totalClicksLimit\":1,"
            + "\"handlers\":[{\"eventName\":\"onLaunch\",\"impressionIndex\":1,\"comparator\":\"MoreThan\"}],"
            + "\"title\":\"Rate us\",\"description\":\"Please\",\"buttonAction\":\"Rate\",\"buttonCancel\":\"Later\",\"url\":\"market://details?id=x\"},"
            + "\"gallery\":{\"promoName\":\"gallery\",\"promoType\":\"graphics_promo\",\"totalImpressionsLimit\":2,\"rotatorCount\":2,\"rotatorMode\":\"Serial\","
            + "\"handlers\":[{\"eventName\":\"onMainScreen\",\"impressionIndex\":1,\"comparator\":\"MoreThan\"}],"
            + "\"url\":[\"https://a.example\",\"https://b.example\"],\"src_image\":[\"https://a.example/a.png\",\"https://b.example/b.png\"]}}}";

    /**
     * Stands in for the app's activity lifecycle stream. The tests push VISIBLE and HIDDEN events
     * into it by hand.
     */
    private final PublishSubject<ActivityEvent> appState = PublishSubject.create();
    private PromoCounters counters;
    private PromoManager manager;
    private Activity activity;

    @Before
    public void buildPromos() throws Exception {
        AppDependenciesImpl app = new AppDependenciesImpl(RuntimeEnvironment.getApplication(), AnalyticsTracker.EMPTY,
                Logger.DEFAULT, 3, AppConfig.Platform.GOOGLE, appState, AppConfig.Defaults.PURCHASE_MAPPER, (Activity a) -> true);
        PromosDependenciesImpl dependencies = new PromosDependenciesImpl(app);
        // The same counters the manager writes, so the tests read event, impression and click
        // counts directly.
        counters = dependencies.getCounters();
        // Turns both templates on for a user with no segments.
        FeaturesData features = new FeaturesData(new JSONObject("{\"promotions\":{\"promotions\":\"rate_us,gallery\"}}"),
                Collections.<String>emptyList(), new HashMap<Class, JsonValueReader>(), Logger.DEFAULT);
        manager = (PromoManager) new PromosModule().configure(new JSONObject(PROMOS), dependencies, features);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        appState.onNext(new ActivityEvent(activity, ActivityEvent.Type.VISIBLE));
    }

    private void fire(ScreenEvent event, int expectedCount) {
        manager.onEvent(event.toCounterKey());
        // The event counter reaching expectedCount shows that the manager has handled this event.
        await(() -> event.toCounterKey().getCounter(counters).getValue() == expectedCount);
        try {
            Thread.sleep(200); // a promo that qualified is on its way to the main thread by now
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertShowsWhenVisibleCountsImpressionsAndClicksAndStopsAtItsClickLimit() {
        fire(ScreenEvent.OnLaunch, 1);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Showing the alert counted one impression.
        assertEquals(1, counters.getImpressionsCounter("rate_us").getValue());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, counters.getClicksCounter("rate_us").getValue());
        // The positive button counts a click and starts a view intent for the template url.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        fire(ScreenEvent.OnLaunch, 2);
        // The click limit of 1 is reached, so a second launch shows no new dialog and adds no
        // impression.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, counters.getImpressionsCounter("rate_us").getValue());
    }

    @Test
    public void graphicsPromoRotatesOpensItsActivityAndStopsAtItsImpressionLimit() {
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            fire(ScreenEvent.OnMainScreen, i + 1);
            final Intent[] started = new Intent[1];
            // Each assignment takes the next started activity, so the wait ends only on this
            // round's start.
            await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(GraphicsActivity.class.getName(), started[0].getComponent().getClassName());
            urls[i] = started[0].getStringExtra(GraphicsActivity.EXTRA_URL);
            // the promo went off screen, so the next one may show
            appState.onNext(new ActivityEvent(activity, ActivityEvent.Type.HIDDEN));
            appState.onNext(new ActivityEvent(activity, ActivityEvent.Type.VISIBLE));
        }
        // Serial rotation hands out the urls in config order, one per impression.
        assertEquals("https://a.example", urls[0]);
        assertEquals("https://b.example", urls[1]);

        fire(ScreenEvent.OnMainScreen, 3);
        // After two impressions the limit of 2 stops a third start.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(2, counters.getImpressionsCounter("gallery").getValue());
    }
}
