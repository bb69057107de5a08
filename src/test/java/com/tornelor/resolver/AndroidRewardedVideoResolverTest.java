package com.tornelor.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.tornelor.ads.AdManager;
import com.tornelor.ads.AdType;
import com.tornelor.ads.rewarded.RewardedVideoAd;
import com.tornelor.piano.contracts.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidRewardedVideoResolverTest {

    @Test
    public void unlockVideoWithNoAdServiceEndsInNoFill() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = new AdManager();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rewarded");
        adManager.addAd(ad);
        adManager.enable(AdType.REWARDED_VIDEO);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch failed = new CountDownLatch(1);
        AndroidRewardedVideoResolver video = new AndroidRewardedVideoResolver(activity, adManager);
        video.setListener(recorder(events, failed));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();

        video.load();
        shadowOf(Looper.getMainLooper()).idle();
        // A spinner covers the screen while the video loads.
        assertEquals(views + 1, content.getChildCount());

        // No video arrives, so the load times out as no fill.
        assertTrue(failed.await(25, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("failed NO_FILL"), events);
        video.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, content.getChildCount());
    }

    /** The split screen unlocks the song on onAdCompleted and logs a missed reward on onAdImpression. */
    @Test
    public void aRewardedVideoCompletesTheAdAndAFailedOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AndroidRewardedVideoResolver video = new AndroidRewardedVideoResolver(activity, new AdManager());
        video.setListener(recorder(events, new CountDownLatch(1)));

        video.onVideoRewarded();
        video.onVideoFailed();

        assertEquals(Arrays.asList("rewarded", "missed"), events);
    }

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
