/*
 * Checks which segment definitions ConditionParser matches for one fixed user. The user has an app
 * version, a platform, a language and a device model, the region is passed in as US, a bucket lies
 * inside 0 to 100 percent, and piano.premium is owned with type premium. A segment matches only
 * when every key it lists holds. So the result keeps all and new_users and drops each segment
 * built to fail one key.
 */
package com.bellatix.appinnit.segments.condition;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.analytics.AnalyticsTracker;
import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.billing.PurchaseStateImpl;
import com.bellatix.appinnit.dependencies.AppDependenciesImpl;
import com.bellatix.appinnit.lifecycle.ActivityEvent;
import com.bellatix.appinnit.segments.SegmentsDependenciesImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ConditionParserTest {

    @Test
    public void segmentsMatchEveryConditionOfTheUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDependenciesImpl app = new AppDependenciesImpl(context, AnalyticsTracker.EMPTY, Logger.DEFAULT, 3,
                AppConfig.Platform.GOOGLE, Observable.<ActivityEvent>never(), AppConfig.Defaults.PURCHASE_MAPPER,
                (Activity a) -> true);
        // Reports piano.premium as the owned item and premium as the owned type. The first map is
        // empty.
        PurchaseStateImpl purchases = new PurchaseStateImpl(Collections.<String, String>emptyMap(),
                Observable.just(new HashSet<>(Arrays.asList("piano.premium"))),
                Observable.just(Collections.singleton("premium")));
        ConditionParser parser = new ConditionParser(purchases, new SegmentsDependenciesImpl(app));

        // the app is version 1.0, in English, on Google Play, on a "robolectric" device
        JSONObject segments = new JSONObject("{"
                + "\"all\":{\"version_greater_or_equal\":\"1.0\",\"platform\":\"google\",\"lang\":[\"en\",\"de\"],"
                + "\"percent_to\":100,\"purchase_items\":[\"piano.premium\"],\"purchase_type\":[\"premium\"],"
                + "\"device_model\":[\"robolectric\"],\"region\":[\"us\"]},"
                + "\"old_version\":{\"version_less_or_equal\":\"0.9\"},"
                + "\"amazon\":{\"platform\":\"amazon\"},"
                + "\"german\":{\"lang\":\"de\"},"
                + "\"nobody\":{\"percent_from\":101},"
                + "\"vip\":{\"purchase_items\":[\"piano.premium\",\"piano.vip\"]},"
                + "\"tablet\":{\"device_model\":[\"tab\"]},"
                + "\"new_users\":{\"new_user_in_version\":\"1.0\"}}");

        // Each dropped segment fails one check: a version of at most 0.9, the amazon platform, the
        // German language, percent_from 101, piano.vip not owned, or the tab model. The region us
        // matches the argument US, so region matching must ignore case.
        assertEquals(Arrays.asList("all", "new_users"), parser.parse(segments, "US"));
    }
}
