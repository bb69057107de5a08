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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tornelor.custompromos.annotations.Alias;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    private static MoreAppsFeature feature(String json) {
        // The remote config names fields by their @Alias, as the feature parser does.
        Gson gson = new GsonBuilder().setFieldNamingStrategy(f -> {
            Alias alias = f.getAnnotation(Alias.class);
            return alias != null ? alias.value() : f.getName();
        }).create();
        return gson.fromJson(json, MoreAppsFeature.class);
    }

    @Test
    public void appsShowAsCardsAndATapOpensTheStorePage() {
        MoreAppsFeature feature = feature("{\"screen_title\":\"Our apps\",\"more_apps_config\":{\"queue\":["
                + "{\"appName\":\"drums\",\"appId\":\"com.example.drums\",\"title\":\"Drums\",\"appDescription\":\"Beats\"},"
                + "{\"appName\":\"tuner\",\"appId\":\"com.example.tuner\",\"title\":\"Tuner\"},"
                + "{\"appName\":\"guitar\",\"appId\":\"com.example.guitar\",\"title\":\"Guitar\",\"active\":false}]}}");
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.drums"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        ComponentName storeApp = new ComponentName("com.example.store", "com.example.store.Details");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(storeApp, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAppsActivity.class)
                .putExtra("com.tornelor.moreapps.android.view.FeatureKey", feature);
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView cards = activity.findViewById(R.id.rvMoreApps);
        assertEquals("Our apps", ((TextView) activity.findViewById(R.id.tvMoreAppsTitle)).getText().toString());
        assertTrue(cards.getChildCount() > 0);
        TextView title = cards.getChildAt(0).findViewById(R.id.tvAppTitle);
        assertEquals("Drums", title.getText().toString());

        cards.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(store.getData(), started.getData());
    }
}
