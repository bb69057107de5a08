/*
 * Checks that FeaturesData turns feature JSON into typed config objects and picks among the
 * variants of a feature by the user's segment list. The promotions feature has two variants. One
 * is for segments vip or paid and has an empty value. The other is a default that lists two
 * promos. The comma-separated value becomes an array.
 */
package com.bellatix.appinnit.features;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.common.contract.model.InAppsConfig;
import com.bellatix.appinnit.common.contract.model.PromoConfig;
import com.bellatix.appinnit.json.object.JsonValueReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturesDataTest {
    private static final String FEATURES = "{"
            + "\"promotions\":{\"promotions\":[{\"segments\":[\"vip\",\"paid\"],\"value\":\"\"},{\"value\":\"rate_us,sale\"}],\"sessionTimeout\":30},"
            + "\"inapps\":{\"in_apps_set\":[{\"product_id\":\"piano.weekly\",\"product_type\":\"premium\"},{\"product_id\":\"piano.songs\",\"product_type\":\"songs\"}]}}";

    private FeaturesData features(List<String> segments) throws Exception {
        // Passes an empty reader map and the default logger, so only the segment list changes
        // between calls.
        return new FeaturesData(new JSONObject(FEATURES), segments, new HashMap<Class, JsonValueReader>(), Logger.DEFAULT);
    }

    @Test
    public void featureObjectsAreFilledFromTheConfigBySegment() throws Exception {
        PromoConfig everyone = features(Collections.<String>emptyList()).getItem("promotions").create(PromoConfig.class);
        // With no segments the variant without a segments key applies, and "rate_us,sale" is split
        // at the comma into two entries.
        assertArrayEquals(new String[]{"rate_us", "sale"}, everyone.getPromotions());
        // sessionTimeout sits next to the variants and is read as a plain field.
        assertEquals(30, everyone.getSessionTimeout());

        PromoConfig paid = features(Collections.singletonList("paid")).getItem("promotions").create(PromoConfig.class);
        // A user in segment paid gets the first variant, whose empty value yields zero promotions.
        assertEquals(0, paid.getPromotions().length);

        InAppsConfig inApps = features(Collections.<String>emptyList()).getItem("inapps").create(InAppsConfig.class);
        HashMap<String, String> expected = new HashMap<>();
        expected.put("piano.weekly", "premium");
        expected.put("piano.songs", "songs");
        // The in-app list becomes a map from product_id to product_type.
        assertEquals(expected, inApps.getInAppsMap());
        // A feature name that is absent reports as not supported.
        assertFalse(features(Collections.<String>emptyList()).isSupported("missing"));
    }
}
