/*
 * Base of the slide-out panels: a group sized to its background, with the handle hung just left of
 * its origin and centred vertically so it stays visible while the panel lies out. A tap on the
 * handle flips expanded, and setExpanded animates the panel left by the background's width or back
 * to homeX. homeX is the resting x, taken from setPosition or, failing that, from the first
 * setExpanded. Events go to a SectionAdapter, which does nothing until setListener replaces it.
 */
package com.tornelor.piano.ui.widget.banner.notescroll;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.tornelor.piano.ui.widget.banner.notescroll.section.SectionAdapter;

/**
 * A panel that sits past the right screen edge with its handle showing; a tap on the handle
 * slides it in (selected) or back out (deselected).
 */
abstract class SlidePanel extends Group {
    private final Image background;
    /**
     * Starts as the no-op adapter, so events can fire before any listener is set.
     */
    private SectionAdapter listener = new SectionAdapter();
    private boolean expanded;
    private boolean active;
    /**
     * NaN marks that no resting x has been recorded yet.
     */
    private float homeX = Float.NaN;

    SlidePanel(Image background, Image handle) {
        this.background = background;
        setSize(background.getWidth(), background.getHeight());
        handle.setPosition(-handle.getWidth(), (getHeight() - handle.getHeight()) / 2f);
        handle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setExpanded(!expanded);
            }
        });
        addActor(background);
        addActor(handle);
    }

    public void setListener(SectionAdapter listener) {
        this.listener = listener;
    }

    /** Shows the panel and lets it take touches. */
    public void activate() {
        // active is never cleared here, so the listener hears of activation only on the first
        // call; later calls just make the panel visible.
        boolean changed = !active;
        active = true;
        setVisible(true);
        if (!changed) return;
        listener.onEnabledChanged(true);
        listener.onVisibilityChanged(true);
    }

    public boolean isActive() {
        // True only when the panel has been activated and is slid in.
        return active && expanded;
    }

    public void refresh() {
        // Replays the slide to the current state; since nothing changes, no selected or deselected
        // event fires.
        setExpanded(expanded);
    }

    public void setExpanded(boolean expanded) {
        // Falls back to the current x when setPosition was never called.
        if (Float.isNaN(homeX)) homeX = getX();
        boolean changed = this.expanded != expanded;
        this.expanded = expanded;
        // A tap mid-slide cancels the running slide, and the new one starts from wherever the
        // panel is.
        clearActions();
        // Come to rest, the panel reports itself enabled: the other panel, which its handle's press
        // made untouchable, takes touches again.
        addAction(Actions.sequence(
                Actions.moveTo(expanded ? homeX - background.getWidth() : homeX, getY(), 0.3f, Interpolation.pow2Out),
                Actions.run(() -> listener.onEnabledChanged(true))));
        // Selected and deselected fire only on a real change, and before the slide ends.
        if (!changed) return;
        if (expanded) listener.onSelected(); else listener.onDeselected();
    }

    /** y is the screen's top inset (the header's): the panel's top sits that far below the 640 high screen's top. */
    public void setOffset(int y) {
        // With y 100 and a 400 high panel, the bottom sits at 140.
        setY(640f - y - getHeight());
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Every placement resets the resting x, so later slides are measured from the new spot.
        homeX = x;
    }
}
