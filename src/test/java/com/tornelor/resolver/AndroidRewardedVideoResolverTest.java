/*
 * Checks that AndroidRewardedVideoResolver passes its video outcomes to the ad listener in order.
 * A reward reaches onAdCompleted and a failure reaches onAdImpression, recorded as "rewarded" then
 * "missed".
 */
package com.tornelor.resolver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tornelor.ads.AdManager;
import com.tornelor.piano.contracts.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidRewardedVideoResolverTest {

    /** The split screen unlocks the song on onAdCompleted and logs a missed reward on onAdImpression. */
    @Test
    public void aRewardedVideoCompletesTheAdAndAFailedOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AndroidRewardedVideoResolver video = new AndroidRewardedVideoResolver(activity, new AdManager());
        // The listener records each callback as one word, so the list shows both which callbacks
        // ran and in what order.
        video.setListener(recorder(events, new CountDownLatch(1)));

        video.onVideoRewarded();
        video.onVideoFailed();

        // Exactly these two entries means neither call also set off loaded, closed, shown or any
        // other callback.
        assertEquals(Arrays.asList("rewarded", "missed"), events);
    }

    /**
     * Maps each listener callback to one list entry. onAdClicked records "ready", onAdImpression
     * records "missed", and onAdFailed also counts the latch down.
     */
    private static InterstitialAd.Listener recorder(final List<String> events, final CountDownLatch failed) {
        return new InterstitialAd.Listener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(InterstitialAd.ErrorCode code) { events.add("failed " + code); failed.countDown(); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdClicked() { events.add("ready"); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdImpression() { events.add("missed"); }
            @Override public void onAdCompleted() { events.add("rewarded"); }
        };
    }
}
