package com.tornelor.ads.rewarded2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tornelor.ads.AdManager;
import com.tornelor.ads.AdType;
import com.tornelor.ads.callback.AdEventListener;
import com.tornelor.ads.rewarded.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoSourceTest {

    @Test
    public void loadingWithNoAdServiceEndsInNoFillAndNoReward() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager adManager = new AdManager();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rewarded");
        adManager.addAd(ad);
        adManager.enable(AdType.REWARDED_VIDEO);

        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch noFill = new CountDownLatch(1);
        RewardedVideoSource source = new RewardedVideoSource(activity, adManager);
        source.setListener(new AdEventListener() {
            @Override public void onVideoOpened() { events.add("opened"); }
            @Override public void onVideoCompleted() { events.add("loaded"); }
            @Override public void onVideoRewarded() { events.add("rewarded"); }
            @Override public void onVideoFailed() { events.add("missed"); }
            @Override public void onNetworkError() { events.add("network"); }
            @Override public void onInternalError() { events.add("internal"); }
            @Override public void onNoFill() { events.add("no fill"); noFill.countDown(); }
        });

        // What AndroidRewardedVideoResolver.load does when no video is ready.
        assertFalse(source.isReady());
        source.onAdClosed();

        // The source reports no fill once its 20-second loading timeout passes.
        assertTrue(noFill.await(25, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("no fill"), events);
        assertFalse(source.isReady());
    }
}
