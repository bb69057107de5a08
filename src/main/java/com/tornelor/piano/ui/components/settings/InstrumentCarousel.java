package com.tornelor.piano.ui.components.settings;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import java.util.List;

/**
 * The instrument carousel of the settings screen: one card an instrument (a lock on the ones not
 * unlocked) with its localized name, and the ad cards after them.
 */
public class InstrumentCarousel extends CarouselView {
    private static final float WIDTH = 1136f;
    private final Array<Instrument> instruments;
    private final TextureAtlas atlas;
    private final Localizer localizer;
    private Label.LabelStyle labelStyle;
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

    /** Adds a card for each instrument and ad, then takes touches. */
    public void build() {
        Carousel carousel = new Carousel();
        setCarousel(carousel);
        addActor(carousel);
        int index = 0;
        for (Instrument instrument : instruments) {
            addItem(new Item(instrument, new Image(atlas.findRegion(instrument.region))), index++, 0f);
        }
        for (BackgroundInstrument ad : ads) {
            addItem(new Item(ad, new Image(new TextureRegion(ad.texture))), index++, 0f);
        }
        float height = 0f;
        for (CarouselItem item : carousel.getItems()) height = Math.max(height, item.getHeight());
        setSize(WIDTH, height);
        addListener(new CarouselGestureListener(this));
    }

    public void setIndex(int index) {
        scrollToIndex(index);
    }

    /** One card: the instrument's image, its name, and a lock when it is not unlocked. */
    public final class Item extends CarouselItem {
        private final Instrument instrument;

        Item(Instrument instrument, Image image) {
            super(image);
            this.instrument = instrument;
            if (!(instrument instanceof BackgroundInstrument) && !instrument.isUnlocked()) {
                Image lock = new Image(atlas.findRegion("lock"));
                lock.setPosition((getWidth() - lock.getWidth()) / 2f, (image.getHeight() - lock.getHeight()) / 2f);
                addActor(lock);
            }
            if (labelStyle != null && instrument.localizedNameKey != null) {
                Label name = new Label(localizer.localizeText(instrument.localizedNameKey), labelStyle);
                name.setPosition((getWidth() - name.getPrefWidth()) / 2f, -name.getPrefHeight());
                addActor(name);
            }
        }

        public Instrument getInstrument() {
            return instrument;
        }
    }
}
