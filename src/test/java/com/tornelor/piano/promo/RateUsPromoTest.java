/*
 * Tests the interceptor that holds back rate-us promos while its feature check answers false, then
 * runs the bundled promo config end to end in a started program. The unit test chains a
 * RateUsPromo to a recording dispatcher and reads which promo names got through. The end-to-end
 * test seeds the launch counter, starts the program, and drives dialogs and screens by taps,
 * advanced frames and main-looper idling. The shared config helper is cleared after each test, so
 * every start builds its own.
 */
package com.tornelor.piano.promo;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.bellatix.appinnit.ConfigLoadTest;
import com.bellatix.appinnit.PromoEnums.ScreenEvent;
import com.bellatix.appinnit.promos.display.BasePromo;
import com.bellatix.appinnit.promos.model.Promo;
import com.bellatix.appinnit.promos.storage.PrefsCounterProvider;
import com.tornelor.piano.ProgramStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RateUsPromoTest {
    /**
     * Names of the promos the interceptor passed on to the next dispatcher, in arrival order;
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> shown = new ArrayList<>();

    /** The app keeps one config helper for the process; the next test's start makes its own. */
    @After
    public void clearConfigHelper() throws ReflectiveOperationException {
        ConfigLoadTest.clearConfigHelper();
    }

    /**
     * Builds a RateUsPromo whose feature check always answers rateUsEnabled and whose next link
     * only records each forwarded promo's name, so a name missing from shown means the promo was
     * held back.
     */
    private RateUsPromo interceptor(boolean rateUsEnabled) {
        RateUsPromo promo = new RateUsPromo(() -> rateUsEnabled);
        promo.setNext(new BasePromo.Dispatcher() {
            @Override
            public void addListener(BasePromo.PromoListener listener) {
            }

            @Override
            public void onEvent(BasePromo.PromoEvent event, Promo promo) {
                shown.add(promo.getPromoName());
            }
        });
        return promo;
    }

    /**
     * Builds a minimal promo from JSON: the given name, a Simple_Alert type, no handlers and an
     * impression limit of one. The name is spliced into the JSON text as is, so it must not
     * contain a quote.
     */
    private static Promo promo(String name) throws Exception {
        return new Promo(new JSONObject("{\"promoName\":\"" + name + "\",\"promoType\":\"Simple_Alert\","
                + "\"handlers\":[],\"totalImpressionsLimit\":1}"));
    }

    @Test
    public void rateUsPromosAreHeldBackOnlyWhileTheFeatureIsOff() throws Exception {
        BasePromo.PromoEvent impression = new BasePromo.PromoEvent("promo_impression", true, true);
        RateUsPromo off = interceptor(false);
        off.onEvent(impression, promo("RateApp"));
        off.onEvent(impression, promo("sale"));
        off.onEvent(new BasePromo.PromoEvent("promo_click", true, true), promo("rate_us"));
        interceptor(true).onEvent(impression, promo("rate_us"));

        // Only the "RateApp" impression with the feature off was dropped: "sale" is not held back,
        // a click on "rate_us" passes even while off, and the impression passes once the feature
        // is on.
        assertEquals(Arrays.asList("sale", "rate_us", "rate_us"), shown);
    }

    /**
     * The bundled config's promos: at the third launch the rate-us alert shows and "Later" closes
     * it; at the second visit to the settings the special offer (a custom action) opens the
     * premium screen, and closing that ends the promo's flow.
     */
    @Test
    public void theBundledRateUsAndSpecialOfferShowOnTheirTriggersAndClose() throws Exception {
        // Counters live in the app's preferences, so a value set here before start is what the
        // launch reads.
        PrefsCounterProvider counters = new PrefsCounterProvider(RuntimeEnvironment.getApplication());
        // Two launches before this one.
        ScreenEvent.OnLaunch.toCounterKey().getCounter(counters).setValue(2);
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        // The latest dialog shown through the shadow is taken as the rate-us alert; any later
        // dialog would take its place here.
        AlertDialog rateUs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rateUs.isShowing());
        assertEquals("Rate the app in the store.", ((TextView) rateUs.findViewById(android.R.id.message)).getText().toString());
        rateUs.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the button click posted before the dialog's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rateUs.isShowing());

        openSettings(start);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
        // Back and 60 frames return to the main screen, so the next openSettings counts as the
        // second visit.
        start.back();
        start.frames(60);
        openSettings(start);
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
        start.back();
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
        // The promo's close reached its "update_grace_period" flag: the grace period of the general feature runs.
        ConfigLoadTest.await(() -> ShadowLog.getLogsForTag("GracePeriodHandler").stream()
                .anyMatch(log -> log.msg.equals("Grace period started!")));
    }

    /**
     * Taps the stage actor named "setting" and advances 60 frames so the screen transition ends
     * before the caller checks the current screen.
     */
    private static void openSettings(ProgramStart start) throws InterruptedException {
        tap(start, find(root(), "setting"));
        start.frames(60);
    }
}
