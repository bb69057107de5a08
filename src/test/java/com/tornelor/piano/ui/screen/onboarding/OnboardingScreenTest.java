package com.tornelor.piano.ui.screen.onboarding;

import static com.tornelor.piano.ui.screen.StageTaps.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.tornelor.piano.PianoFragment;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.features.OnboardingFeature;
import com.tornelor.piano.ui.e.IntimidationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingScreenTest {
    /**
     * With the onboarding feature on, the start shows the onboarding; ten seconds on the third card
     * bring the intimidation popup, whose unpaid trial keeps the onboarding; continuing limited
     * leaves for the main screen.
     */
    @Test
    public void onboardingShowsThePopupOnTheThirdCardAndContinuesLimited() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        game().getAppComponent().getFeatureDataStore().getFeatureContainer(OnboardingFeature.class).getFeature().setEnabled(true);
        start.run("frames 200");
        OnboardingScreen screen = (OnboardingScreen) game().getCurrentScreen();

        start.activity.postToGame(() -> screen.onSelected(2));
        start.frames(700);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment popup = null;
        for (Fragment fragment : start.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PianoFragment) {
                popup = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(IntimidationDialog.Companion.getLogTag());
            }
        }
        assertTrue(popup != null && popup.getDialog().isShowing());

        popup.getView().findViewById(com.tornelor.resources.R.id.yesButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(10);
        assertEquals("OnboardingScreen", game().getCurrentScreen().getClass().getSimpleName());
        assertFalse(game().getAppComponent().getAnalyticsTrackers().isPremium());

        start.activity.postToGame(() -> { screen.presenter.onPrevious(); screen.presenter.onPrevious(); });
        start.frames(60);
        assertEquals("MainScreen", game().getCurrentScreen().getClass().getSimpleName());
    }
}
