/*
 * A slide-out panel whose content is a NoteScrollGroup centred on the panel's background; sliding
 * and the handle come from SlidePanel. The parts come in through the Builder's public fields.
 */
package com.tornelor.piano.ui.widget.banner.notescroll;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tornelor.piano.ui.notescroll.NoteScrollGroup;

/**
 * The slide-out chords panel of the free-play screen, holding the chord-name scroll.
 */
public class ChordsToggle extends SlidePanel {
    private final NoteScrollGroup scroll;

    public ChordsToggle(Builder builder) {
        super(builder.background, builder.handle);
        scroll = builder.group;
        // The size comes from the background set in the super constructor, so centring must follow
        // it: a 300 wide panel with a 200 wide scroll puts the scroll at x 50.
        scroll.setPosition((getWidth() - scroll.getWidth()) / 2f, (getHeight() - scroll.getHeight()) / 2f);
        addActor(scroll);
    }

    public NoteScrollGroup getScroll() {
        return scroll;
    }

    public static class Builder {
        public Image background;
        public Image handle;
        public NoteScrollGroup group;
    }
}
