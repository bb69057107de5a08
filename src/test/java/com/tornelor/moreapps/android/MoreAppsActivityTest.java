/*
 * Reads the moreapps feature from the bundled config the same way the SDK does, passes it to
 * MoreAppsActivity as an extra, and checks that the activity lists the apps as cards and that
 * tapping one starts a view intent for its store page. A store activity is registered first so
 * that intent has an activity to go to.
 */
package com.tornelor.moreapps.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellatix.appinnit.analytics.Logger;
import com.bellatix.appinnit.features.FeaturesData;
import com.bellatix.appinnit.json.object.JsonValueReader;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    /** The moreapps feature of the bundled config, read by the SDK's feature parser. */
    private static MoreAppsFeature shippedFeature() throws Exception {
        // The asset is the app's shipped config; only its features object is parsed.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("appinnit/config.json")) {
            JSONObject features = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("features");
            // Built with an empty list, an empty reader map and the default logger; getItem picks
            // the moreapps entry and create builds the feature object from it.
            return new FeaturesData(features, Collections.<String>emptyList(), new HashMap<Class, JsonValueReader>(), Logger.DEFAULT)
                    .getItem(MoreAppsFeature.KEY).create(MoreAppsFeature.class);
        }
    }

    @Test
    public void appsShowAsCardsAndATapOpensTheStorePage() throws Exception {
        MoreAppsFeature feature = shippedFeature();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drums"));
        // The filter matches view intents with the default category and a market URI, the kind the
        // card's click sends.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        ComponentName storeApp = new ComponentName("com.example.store", "com.example.store.Details");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(storeApp, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppsActivity.class)
                .putExtra("com.tornelor.moreapps.android.view.FeatureKey", feature);
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup, so the cards are laid out before
        // they are counted.
        ShadowLooper.idleMainLooper();

        RecyclerView cards = activity.findViewById(R.id.rvMoreApps);
        assertEquals("More apps", ((TextView) activity.findViewById(R.id.tvMoreAppsTitle)).getText().toString());
        assertTrue(cards.getChildCount() > 0);
        TextView title = cards.getChildAt(0).findViewById(R.id.tvAppTitle);
        // The first card's title comes from the shipped config, so editing that config changes
        // this check.
        assertEquals("Drums", title.getText().toString());

        cards.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Only action and data are checked, not which activity takes the intent.
        assertEquals(store.getData(), started.getData());
    }
}
