/*
 * Builds a horizontal carousel of cards from the instrument list, merges ad cards in at their
 * requested positions, and gives each card its image, lock and localized name. The label style and
 * ad list must be set before build, which reads them once. Build also rewrites every card's
 * position field to its final index. Touch handling is attached last, after all cards exist.
 */
package com.tornelor.piano.ui.components.settings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.tornelor.customlocalization.localizer.Localizer;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.objects.BackgroundInstrument;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.ui.carousel.Carousel;
import com.tornelor.ui.carousel.CarouselGestureListener;
import com.tornelor.ui.carousel.CarouselItem;
import com.tornelor.ui.carousel.CarouselView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The instrument carousel of the settings screen: one card an instrument (a lock on the ones not
 * unlocked) with its localized name, and the ad cards among them.
 */
public class InstrumentCarousel extends CarouselView {
    private static final float WIDTH = 1136f;
    private final Array<Instrument> instruments;
    private final TextureAtlas atlas;
    private final Localizer localizer;
    private Label.LabelStyle labelStyle;
    /**
     * Empty by default, so build works with no ads; setAds replaces the list reference, and build
     * sorts a copy of it.
     */
    private List<BackgroundInstrument> ads = new ArrayList<>();

    public InstrumentCarousel(Array<Instrument> instruments, TextureAtlas atlas, CarouselItem.ItemListener listener,
            Localizer localizer, SettingsStore settings) {
        this.instruments = instruments;
        this.atlas = atlas;
        this.localizer = localizer;
        setListener(listener);
    }

    public void setLabelStyle(Label.LabelStyle style) {
        labelStyle = style;
    }

    public void setAds(List<BackgroundInstrument> ads) {
        this.ads = ads;
    }

    /**
     * Adds a card for each instrument and ad, an ad at the position that its entry gives; each card's
     * position is its index in the carousel. Then takes touches.
     */
    public void build() {
        Carousel carousel = new Carousel();
        setCarousel(carousel);
        addActor(carousel);
        // The carousel works out each card's stop from this view's width as the card is added.
        setWidth(WIDTH);
        List<Instrument> cards = new ArrayList<>();
        for (Instrument instrument : instruments) cards.add(instrument);
        // Sorting a copy by ascending position means each insert sees the earlier ads already in
        // place, and the caller's list keeps its order.
        List<BackgroundInstrument> sortedAds = new ArrayList<>(ads);
        Collections.sort(sortedAds, (first, second) -> Integer.compare(first.position, second.position));
        // Clamping keeps an out-of-range position from throwing: with five instruments and ads at
        // 2 and 9, the first goes in at index 2 (six cards), and the second is clamped to 6 and
        // appended last.
        for (BackgroundInstrument ad : sortedAds) cards.add(MathUtils.clamp(ad.position, 0, cards.size()), ad);
        for (int index = 0; index < cards.size(); index++) {
            Instrument card = cards.get(index);
            // Overwrites position on instruments and ads alike, so a later build uses these
            // indexes rather than the original ad positions.
            card.position = index;
            // Ads are drawn from their own texture; instruments look up their region in the atlas
            // by name.
            TextureRegion region = card instanceof BackgroundInstrument
                    ? new TextureRegion(((BackgroundInstrument) card).texture) : atlas.findRegion(card.region);
            addItem(new Item(card, new Image(region)), index, 0f);
        }
        addListener(new CarouselGestureListener(this));
    }

    public void setIndex(int index) {
        scrollToIndex(index);
    }

    /** One card: the instrument's image, its name, and a lock when it is not unlocked. */
    public final class Item extends CarouselItem {
        private final Instrument instrument;

        /**
         * As an inner class, the card reads the enclosing view's atlas, localizer and labelStyle
         * when it is constructed.
         */
        Item(Instrument instrument, Image image) {
            super(image);
            this.instrument = instrument;
            if (!(instrument instanceof BackgroundInstrument) && !instrument.isUnlocked()) {
                Image lock = new Image(atlas.findRegion("lock"));
                // The lock is centred over the image; ads never get one, whatever isUnlocked
                // returns.
                lock.setPosition((getWidth() - lock.getWidth()) / 2f, (image.getHeight() - lock.getHeight()) / 2f);
                addActor(lock);
            }
            if (labelStyle != null && instrument.localizedNameKey != null) {
                Label name = new Label(localizer.localizeText(instrument.localizedNameKey), labelStyle);
                // A negative y puts the name just below the card, centred horizontally; with no
                // label style or no name key, the card has no caption.
                name.setPosition((getWidth() - name.getPrefWidth()) / 2f, -name.getPrefHeight());
                addActor(name);
            }
        }

        public Instrument getInstrument() {
            return instrument;
        }
    }
}
