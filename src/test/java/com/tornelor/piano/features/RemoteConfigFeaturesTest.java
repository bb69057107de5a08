/*
 * Checks that features built with no arguments read the values shipped in
 * assets/remote_config.properties, each with its own type: booleans, a string and a double.
 */
package com.tornelor.piano.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote config values the app ships (assets/remote_config.properties) reach the features. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFeaturesTest {

    @Test
    public void featuresReadTheirRemoteConfigKeysWithTheTypeOfEachValue() {
        FirstDayPushFeatureImpl push = new FirstDayPushFeatureImpl();
        // The push is enabled with the title "Piano" and a 24-hour interval, read as a double.
        assertTrue(push.isPushEnabled());
        assertEquals("Piano", push.getPushTitle());
        assertEquals(24.0, push.getPushHoursInterval(), 0.0);
        assertTrue(new RateUsFeatureFirebaseImpl().isRateUsEnabled());
        // The intimidation dialog feature ships disabled.
        assertFalse(new IntimidationDialogFeatureImpl().isEnabled());
    }
}
