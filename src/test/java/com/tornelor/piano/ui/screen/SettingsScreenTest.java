package com.tornelor.piano.ui.screen;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.objects.BackgroundInstrument;
import com.tornelor.piano.ui.components.settings.InstrumentCarousel;
import com.tornelor.ui.carousel.Carousel;
import com.tornelor.ui.carousel.CarouselItem;
import com.tornelor.widgets.ShadowLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {
    /**
     * The main screen's settings button opens the settings; the keyboard switch stores one or two
     * keyboards. Among the instrument cards, a premium one asks for a purchase, the invite-locked
     * one sends an invite, and a native-ad card of the config opens its link in the browser.
     */
    @Test
    public void settingsSwitchesStoreTheChoiceAndTheCardsAskForAPurchaseInviteOrOpenTheAdLink() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        tap(start, find(root(), "setting"));
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());
        // The more-apps counter's shadow, drawn each frame, leaves its font's color as it was.
        assertEquals(Color.WHITE, ((ShadowLabel) find(root(), ShadowLabel.class)).getStyle().font.getColor());

        tap(start, find(root(), "2keyboard"));
        assertEquals(2, game().getAppComponent().getPreferences().getStreak());
        tap(start, find(root(), "1keyboard"));
        assertEquals(1, game().getAppComponent().getPreferences().getStreak());

        tapInTheMiddle(start, card("Harpsichord"));
        assertEquals("PremiumScreen", game().getCurrentScreen().getClass().getSimpleName());
        start.back();
        start.frames(60);
        // The return is the second visit to Settings, which brings the config's special offer (premium): closed.
        tap(start, find(root(), "close"));
        start.frames(60);
        assertEquals("SettingsScreen", game().getCurrentScreen().getClass().getSimpleName());

        tapInTheMiddle(start, card("Harp"));
        Intent invite = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The device has a browser.
        deviceOpensLinks(start, "http");
        tapInTheMiddle(start, card("Guitar"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8080/guitar.html"), link.getData());
    }

    /** The device gets an app that answers links of that scheme. */
    public static void deviceOpensLinks(ProgramStart start, String scheme) {
        ComponentName app = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Page");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme(scheme);
        shadowOf(start.activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(start.activity.getPackageManager()).addIntentFilterForActivity(app, links);
    }

    /** The settings carousel's card of that instrument or native ad. */
    public static InstrumentCarousel.Item card(String name) {
        Carousel carousel = (Carousel) find(root(), Carousel.class);
        for (Object item : carousel.getItems()) {
            InstrumentCarousel.Item card = (InstrumentCarousel.Item) item;
            String cardName = card.getInstrument() instanceof BackgroundInstrument
                    ? ((BackgroundInstrument) card.getInstrument()).previewName : card.getInstrument().name;
            if (name.equals(cardName)) return card;
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * Taps the cards from the middle one towards this card, each a card that shows and each tap
     * bringing the tapped card to the middle; then taps this card there.
     */
    public static void tapInTheMiddle(ProgramStart start, InstrumentCarousel.Item card) throws InterruptedException {
        Carousel carousel = (Carousel) card.getParent();
        for (int i = middleCard().getIndex(); i != card.getIndex(); ) {
            i += Integer.signum(card.getIndex() - i);
            assertTrue("card " + i + " shows", carousel.findItem(i).isVisible());
            tap(start, carousel.findItem(i));
            start.frames(60);
        }
        assertSame(card, middleCard());
        tap(start, card);
        start.frames(60);
    }

    /** The carousel's selected card, which shows at full size in the middle of the screen (x 568). */
    public static InstrumentCarousel.Item middleCard() {
        CarouselItem card = ((Carousel) find(root(), Carousel.class)).getSelectedItem();
        assertTrue(card.isVisible());
        assertEquals(card.getOriginalWidth(), card.getWidth(), 0.5f);
        assertEquals(568f, card.localToStageCoordinates(new Vector2(card.getWidth() / 2, 0)).x, 1f);
        return (InstrumentCarousel.Item) card;
    }
}
