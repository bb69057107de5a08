/*
 * Full-screen host activity that adds one MoreAppsFragment to a frame it builds in code, then
 * configures that fragment as it attaches. The feature comes from a field or else from an intent
 * extra, and the tracker defaults to a SoundPoolPlayer. The activity registers itself as the
 * fragment's listener and leaves through the default back handling when told the user is done.
 */
package com.tornelor.moreapps.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tornelor.analytics.Analyst;
import com.tornelor.moreapps.android.player.SoundPoolPlayer;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;
import com.tornelor.moreapps.tracking.Tracker;

import java.io.Serializable;

/**
 * Hosts the {@link MoreAppsFragment} in a full-screen container.
 */
public class MoreAppsActivity extends FragmentActivity implements MoreAppsFragment.Listener {

    private boolean animate = true;
    private MoreAppsFeature feature;
    private Analyst loader;
    private Tracker tracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Remove Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove Notification Bar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window features above are requested before super.onCreate and setContentView, since
        // a window rejects them once content is set.
        super.onCreate(savedInstanceState);

        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.more_apps_container);
        setContentView(frame);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new MoreAppsFragment();

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(frame.getId(), fragment, "more_apps_fragment")
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MoreAppsFragment) {
            MoreAppsFragment maf = (MoreAppsFragment) fragment;
            MoreAppsFeature feature;
            if (this.feature != null) {
                feature = this.feature;
            } else {
                Serializable extra = getIntent().getSerializableExtra("com.tornelor.moreapps.android.view.FeatureKey");
                // A missing extra, or one of another type, gives a null feature.
                feature = extra instanceof MoreAppsFeature ? (MoreAppsFeature) extra : null;
            }
            maf.setFeature(feature);
            maf.setLoader(loader);
            Tracker tracker;
            if (this.tracker != null) {
                tracker = this.tracker;
            } else {
                tracker = new SoundPoolPlayer(getApplication());
            }
            maf.setTracker(tracker);
            maf.setListener(this);
            maf.setAnimate(animate);
        }
    }

    @Override
    public final void onFinished() {
        // Calls the base back handling directly, so any onBackPressed override in a subclass is
        // bypassed when the panel is closed.
        super.onBackPressed();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion companion = new Companion();
}
