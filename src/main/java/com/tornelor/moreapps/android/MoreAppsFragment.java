/*
 * Fragment that shows the more-apps cards and ties them to a presenter kept in a ViewModel. The
 * host calls the setters while the fragment attaches, before onViewCreated reads them.
 * onViewCreated builds the resolver and presenter only once, re-attaches the current activity, and
 * wraps the view in a CardsView whose load-finished callback notifies the listener. Cards start
 * and stop with onStart and onStop, and a resumed flag, kept in saved state, lets animation run
 * only on the first resume.
 */
package com.tornelor.moreapps.android;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelor.analytics.Analyst;
import com.tornelor.moreapps.MoreAppsContract;
import com.tornelor.moreapps.android.cards.CardsView;
import com.tornelor.moreapps.android.player.SoundPoolPlayer;
import com.tornelor.moreapps.model.entity.AppMarket;
import com.tornelor.moreapps.model.entity.MoreAppsFeature;
import com.tornelor.moreapps.presenter.MoreAppsPresenter;
import com.tornelor.moreapps.tracking.Tracker;

import java.util.HashMap;

/**
 * A {@link Fragment} representation of the More Apps control panel.
 *
 * @see MoreAppsActivity
 */
public final class MoreAppsFragment extends Fragment {

    private MoreAppsFeature feature;

    public final void setFeature(final MoreAppsFeature feature) {
        this.feature = feature;
    }

    private Analyst loader;

    public final void setLoader(final Analyst analyst) {
        this.loader = analyst;
    }

    private Listener listener;

    public final void setListener(final Listener listener) {
        this.listener = listener;
    }

    private Tracker tracker;

    public final void setTracker(final Tracker tracker) {
        this.tracker = tracker;
    }

    private boolean animate = true;

    public final void setAnimate(final boolean animate) {
        this.animate = animate;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_more_apps, container, false);
    }

    private boolean resumed;

    private CardsDisplayer cardsDisplayer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores whether the panel was already shown, so a recreated fragment does not replay
        // the animation.
        if (savedInstanceState != null) {
            resumed = savedInstanceState.getBoolean(ALREADY_RESUMED_KEY);
        }

        MoreAppsViewModel viewModel = ViewModelProviders.of(this).get(MoreAppsViewModel.class);
        Analyst loader = this.loader;

        // The ViewModel outlives configuration changes, so the resolver and presenter are built
        // once and reused; the empty anonymous subclass is needed because the resolver class is
        // abstract.
        if (viewModel.getPresenter() == null) {
            Activity activity = requireActivity();
            AppMarket appMarket = AppMarket.GOOGLE_PLAY;
            AndroidMoreAppsResolver resolver = new AndroidMoreAppsResolver(activity, appMarket, this.feature) {
            };
            Tracker tracker = this.tracker;
            if (tracker == null) {
                // Without a tracker from the host, a sound player over the application is used,
                // matching the activity's default.
                tracker = new SoundPoolPlayer(activity.getApplication());
            }
            viewModel.setResolver(resolver);
            viewModel.setPresenter(new MoreAppsPresenter(resolver, tracker, loader));
        }

        AndroidMoreAppsResolver resolver = viewModel.getResolver();
        if (resolver != null) {
            // Points the kept resolver at the current activity, since the one it was built with
            // may be gone.
            resolver.attachActivity(requireActivity());
        }

        // cards displayer initialization
        final Activity activity = requireActivity();
        MoreAppsContract.Presenter presenter = viewModel.getPresenter();
        if (presenter == null) {
            // Fails fast rather than handing CardsView a null presenter.
            throw new NullPointerException();
        }
        boolean animate = this.animate;
        cardsDisplayer = new CardsView(view, (Activity) activity, presenter, animate) {
            @Override
            public final void onLoadFinished() {
                // End of loading is reported as the user finishing, so a MoreAppsActivity host
                // goes back.
                notifyFinished(MoreAppsFragment.this);
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ALREADY_RESUMED_KEY, resumed);
    }

    @Override
    public void onStart() {
        super.onStart();
        // cardsDisplayer is assigned in onViewCreated, which runs before onStart.
        cardsDisplayer.startCards();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Animates only on the first resume; later resumes, including those after recreation with
        // the restored flag, show the cards without animation.
        cardsDisplayer.setAnimated(!resumed);

        if (!resumed) {
            resumed = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cardsDisplayer.stopCards();
    }

    /**
     * Notifies the listener, if any, that the user finished with the control panel.
     */
    public static final void notifyFinished(final MoreAppsFragment view) {
        Listener listener;
        if ((listener = view.listener) != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Saved instance state key.
     */
    private static final String ALREADY_RESUMED_KEY = "com.tornelor.moreapps.android.view.ALREADY_RESUMED_KEY";

    private static final class Companion {

        private Companion() {
        }
    }

    public interface Listener {
        void onFinished();
    }

    @Deprecated
    public static final Companion companion = new Companion();

    private HashMap viewCache;
}
