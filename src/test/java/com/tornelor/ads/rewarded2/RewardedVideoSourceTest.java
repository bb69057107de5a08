package com.tornelor.ads.rewarded2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.tornelor.ads.AdManager;
import com.tornelor.ads.AdType;
import com.tornelor.ads.rewarded.RewardedVideoAd;
import com.tornelor.piano.contracts.InterstitialAd;
import com.tornelor.resolver.AndroidRewardedVideoResolver;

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
    public void rewardedVideoWithNoAdServiceEndsInNoFillClosesTheSpinnerAndGrantsNoReward() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As MonetizationActivity sets up the ad manager.
        AdManager adManager = new AdManager();
        RewardedVideoAd ad = new RewardedVideoAd(activity);
        ad.setAdUnitId("rewarded");
        ad.setTestMode(true);
        adManager.addAd(ad);
        adManager.enable(AdType.REWARDED_VIDEO);

        AndroidRewardedVideoResolver resolver = new AndroidRewardedVideoResolver(activity, adManager);
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch failed = new CountDownLatch(1);
        resolver.setListener(new InterstitialAd.Listener() {
            @Override public void onAdLoaded() { events.add("loaded"); }
            @Override public void onAdFailed(InterstitialAd.ErrorCode errorCode) { events.add("failed " + errorCode); failed.countDown(); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdClicked() { events.add("prepared"); }
            @Override public void onAdShown() { events.add("shown"); }
            @Override public void onAdImpression() { events.add("reward missed"); }
            @Override public void onAdCompleted() { events.add("reward granted"); }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();

        resolver.load();
        assertEquals("spinner shown", before + 1, content.getChildCount());

        // The source reports no fill once its 20-second loading timeout passes.
        assertTrue(failed.await(25, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("failed NO_FILL"), events);

        // SplitScreenManagerImpl resets its video state on the failure, which closes the spinner.
        resolver.pause();
        assertEquals(before, content.getChildCount());
    }
}
