/*
 * Draws a minimap of a KeyRow from tiled textures and keeps a scroll image on it in step with the
 * row's horizontal scroll, converting between the scroll image x and the key group x through
 * scrollRatio in both directions. Touches jump the scroll image and the row, pans drag both, and
 * pinches or taps on the two hint images zoom the row, repeating each zoom on a linked panel.
 * Hints fade in on touch and, unless autoScroll is set, fade out two seconds after the last
 * pointer lifts.
 */
package com.tornelor.piano.ui.banner;

import com.tornelor.analytics.Analyst;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.NoteFeedback;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.LinkedList;

/**
 * An overview strip of the keys with a scroll image and zoom hints on top.
 * Touching, panning and pinching it scrolls and zooms the linked key row.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class KeyboardPanel extends Group {
    // True while the hints count as shown; touchDown uses it to decide whether to fade them in and
    // whether edge touches belong to them.
    private boolean fadeHintsVisible;
    private KeyboardPanel nextPanel;
    // Set by a fade-in and cleared by a fade-out; HideAction hides a hint only when no fade-in has
    // started since the fade-out began.
    private boolean hintFading = false;
    private Analyst analyticsContext;
    private boolean hintsEnabled;
    private boolean autoScroll;

    private KeyTile[] keyTiles;

    private Image scrollImage;
    private KeyRow keys;
    private Actor leftHint;
    private Actor rightHint;

    public KeyboardPanel(PanelSkin skin, KeyRow keys, boolean hintsEnabled,
                         float hintScale, boolean autoScroll, Analyst context) {
        analyticsContext = context;
        this.hintsEnabled = hintsEnabled;
        this.autoScroll = autoScroll;
        // One middle tile per 12 notes after the first 4; e.g. 88 notes give 7 middle tiles plus
        // the two end tiles.
        int size = (keys.getNotes().size() - 4) / 12;
        keyTiles = new KeyTile[size + 2];

        KeyTile key = new KeyTile(skin.keyRegion);
        keyTiles[0] = key;
        key = new KeyTile(skin.keyEndRegion);
        keyTiles[keyTiles.length - 1] = key;
        Image scrollImage = new Image(skin.scrollDrawable);
        scrollImage.setPosition(0, -5f);

        // Neighbouring tiles overlap by one pixel.
        float x = keyTiles[0].region.getRegionWidth() - 1;
        // Example: a 30-wide start tile, 50-wide middles and a 30-wide end tile with 7 middles
        // give offsets 29, 78 and so on, an end offset of 372 and a width of 402.
        for (int i = 0; i < size; i++) {
            keyTiles[i + 1] = key = new KeyTile(skin.keyMiddleRegion);
            key.offsetX = x;
            x += key.region.getRegionWidth() - 1;
        }
        keyTiles[keyTiles.length - 1].offsetX = x;

        setWidth(x + keyTiles[keyTiles.length - 1].region.getRegionWidth());
        setHeight(keyTiles[keyTiles.length - 1].region.getRegionHeight());

        addActor(scrollImage);
        scrollImage.setWidth(getWidth() / 52f * 9.3f);

        addListener(new PanGestureHandler());
        this.scrollImage = scrollImage;
        this.keys = keys;

        if (hintsEnabled) {
            float leftHintWidth = skin.leftHintDrawable.getMinHeight() *
                    (getHeight() / skin.leftHintDrawable.getMinHeight() / hintScale);
            // The field leftHint holds the right-edge image, which zooms out when clicked;
            // rightHint sits at x 0 and zooms in.
            this.leftHint = addHint(skin.rightHintDrawable, getWidth() - leftHintWidth,
                    0, new ClickHandler(false), hintScale);
            this.rightHint = addHint(skin.leftHintDrawable, 0, 0,
                    new ClickHandler(true), hintScale);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Tiles are drawn straight to the batch before super.draw, so the scroll image and hints
        // appear on top of them.
        for (KeyTile key : keyTiles) {
            batch.draw(key.region, getX() + key.offsetX, getY());
        }
        super.draw(batch, parentAlpha);
    }

    private Actor addHint(Drawable drawable, float positionX, float positionY,
                          ClickListener listener, float scale) {
        Image hint = new Image(drawable);
        hint.addListener(listener);
        hint.setOrigin(Align.bottomLeft);
        // Scales the hint to the panel height, with its width further divided by the given scale.
        hint.setScale((getHeight() / hint.getHeight()) / scale,
                getHeight() / hint.getHeight());
        hint.setPosition(positionX, 0);
        // Hints start visible only with autoScroll; otherwise the first touch fades them in.
        if (this.autoScroll) {
            fadeHintsVisible = true;
        } else {
            hint.setVisible(false);
        }

        addActor(hint);
        return hint;
    }

    // Order matters: the row is first moved from the current scroll image x, then the scroll image
    // is resized and clamped, then the row updates.
    public final void refresh() {
        fitKeys();
        zoomKeys();
        keys.updateKeys();
    }

    private void notifyKeys(boolean growShrink, boolean animated) {
        if (growShrink) keys.zoomIn(animated);
        else keys.zoomOut(animated);
        refresh();
    }

    public final void linkPanel(KeyboardPanel panel) {
        nextPanel = panel;
        // Refreshing at once lines the linked panel up with its own row before any zoom is
        // forwarded to it.
        nextPanel.refresh();
    }

    private void fadeInHint(Actor hint) {
        hintFading = true;
        hint.setVisible(true);
        // Fading out over zero time first makes the fade-in start from transparent.
        hint.addAction(Actions.fadeOut(0));
        hint.addAction(Actions.fadeIn(.5f));
    }

    private void fadeOutHint(Actor hint) {
        hintFading = false;
        hint.addAction(Actions.sequence(Actions.fadeOut(.5f), new HideAction(hint)));
    }

    public final void scrollToKey(KeyRow key) {
        // Inverse of moveKeys: a key group x of -932 with a scroll ratio of 5.825 puts the scroll
        // image at 160.
        scrollImage.setX(-key.getKeyGroup().getX() / scrollRatio(key));
    }

    /** Puts the scroll image where the row now is. */
    public final void release() {
        scrollToKey(keys);
    }

    private void fitKeys() {
        moveKeys(keys);
    }

    private void moveKeys(KeyRow keys) {
        // Example: a row 3000 wide with an 1136 view, on a 400-wide panel with an 80-wide scroll
        // image, gives a ratio of 1864 / 320 = 5.825, so scroll x 160 moves the key group to -932.
        keys.getKeyGroup().setX(-scrollImage.getX() * scrollRatio(keys));
    }

    /**
     * Sizes the scroll image to the part of the keys that fits on screen.
     */
    private void zoomKeys() {
        zoomKey(keys);
    }

    private void zoomKey(KeyRow key) {
        // Counts how many keys fit in 1136 units; e.g. 40-wide keys give 28.4, and with 88 keys on
        // a 400-wide panel the scroll image becomes about 129 wide.
        float ratio = 1136f / keyWidth(key);
        scrollImage.setWidth((getWidth() / key.getKeyCount()) * ratio);
        // Check if image is positioned such that it doesn't fit the panel.
        if (scrollImage.getX() + scrollImage.getWidth() > getWidth()) {
            scrollImage.setX(getWidth() - scrollImage.getWidth());
        }
    }

    private static float keyWidth(KeyRow key) {
        // Requires a nonempty note list whose first entry is a NoteFeedback; that note's width
        // stands for every key.
        return ((NoteFeedback) key.getNotes().get(0)).getWidth() * key.getKeyScale();
    }

    private float scrollRatio(KeyRow key) {
        return (key.getWidth() - key.getViewWidth()) / scrollRange();
    }

    private float scrollRange() {
        return getWidth() - scrollImage.getWidth();
    }

    public static final class PanelSkin {
        public TextureRegion keyRegion;
        public TextureRegion keyEndRegion;
        public TextureRegion keyMiddleRegion;
        public Drawable scrollDrawable;
        public Drawable leftHintDrawable;
        public Drawable rightHintDrawable;
    }

    private final class KeyTile {
        TextureRegion region;
        float offsetX;

        public KeyTile(TextureRegion region) {
            this.region = region;
        }
    }

    private final class PanGestureHandler extends ActorGestureListener {
        /**
         * -1 marks that no pinch is in progress; touchUp resets it so each pinch takes a new
         * baseline.
         */
        float lastDistance = -1;
        private LinkedList<Integer> pointers;
        boolean zoomLogPending;
        boolean zoomingIn;
        private Timer.Task resetTask;

        PanGestureHandler() {
            pointers = new LinkedList<Integer>();
        }

        @Override
        public final void touchDown(InputEvent event, float x, float y,
                                    int pointer, int button) {
            super.touchDown(event, x, y, pointer, button);
            if (pointer == 0) {
                // Touches on the scroll image itself do not make it jump.
                boolean ignored = !(scrollImage.getX() >= x) && !(scrollImage.getX()
                        + scrollImage.getWidth() <= x);

                // Touches on a visible hint do not move the scroll image.
                ignored |= hintsEnabled && fadeHintsVisible
                        && (x < rightHint.getWidth() || x > getWidth() - leftHint.getWidth());

                if (!ignored) {
                    // Centres the scroll image on the touch, then clamps it; e.g. on a 400-wide
                    // panel with an 80-wide image a touch at 20 gives 0 and one at 390 gives 320.
                    x -= scrollImage.getWidth() / 2;
                    if (x < 0) {
                        x = 0;
                    } else if (x + scrollImage.getWidth() > getWidth()) {
                        x = getWidth() - scrollImage.getWidth();
                    }

                    scrollImage.setPosition(x, -5f);

                    fitKeys();
                    zoomKeys();
                    keys.updateKeys();
                }
            }
            if (hintsEnabled) {
                if (!fadeHintsVisible) {
                    fadeInHint(leftHint);
                    fadeInHint(rightHint);
                    fadeHintsVisible = true;
                }
                // Each touch pushes its pointer here and touchUp removes one entry, so the hide
                // timer starts only once all pointers have lifted.
                pointers.push(pointer);
            }
        }

         @Override
        public final void touchUp(InputEvent event, float x, float y,
                                  int pointer, int button) {
            lastDistance = -1;
            // If hints are disabled, there is no need to handle hint fading.
            if (hintsEnabled) {

                pointers.remove();
                if (pointers.isEmpty()) {
                    // A pinch is logged once, when its last pointer lifts, with the direction of
                    // its final step.
                    if (zoomLogPending) {
                        AnalyticsEventsKt.logZoom(analyticsContext, zoomingIn);
                        zoomLogPending = false;
                    }

                    // Cancelling the earlier task means a new touch sequence restarts the
                    // two-second wait.
                    if (resetTask != null) {
                        resetTask.cancel();
                        resetTask = null;
                    }

                    if(!autoScroll) {
                        resetTask = new Timer.Task() {
                            @Override
                            public final void run() {
                                fadeOutHint(leftHint);
                                fadeOutHint(rightHint);
                                fadeHintsVisible = false;
                            }
                        };
                        Timer.schedule(resetTask, 2);
                    }
                }
            }
        }

        @Override
        public final void zoom(InputEvent event, float initialDistance, float distance) {
            // See if there was enough motion.
            if (hintsEnabled && Math.abs(lastDistance - distance) > 1) {
                // The first step of a pinch takes initialDistance as its baseline and arms the
                // pending zoom log.
                if (lastDistance == -1) {
                    lastDistance = initialDistance;
                    zoomingIn = lastDistance < distance;
                    zoomLogPending = true;
                }
                zoomingIn = lastDistance < distance;
                // Each step that moved more than 1 unit zooms once without animation; e.g.
                // baseline 200 then 210 zooms in, while a following 209.5 is ignored.
                notifyKeys(zoomingIn, false);
                if (nextPanel != null) nextPanel.notifyKeys(zoomingIn, false);
                lastDistance = distance;
            }
        }

        @Override
        public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
            // After the sign flip the scroll image moves with the finger and the key group moves
            // the other way, scaled by scrollRatio: a drag of +10 with ratio 5.825 moves the image
            // by 10 and the group by -58.25.
            deltaX = -deltaX;

            scrollImage.setPosition(MathUtils.clamp(scrollImage.getX() - deltaX, 0,
                    scrollRange()), scrollImage.getY());

            // The keys have negative values, so use flipped minimum values.
            KeyRow key = keys;
            Group group = keys.getKeyGroup();
            // Keeps the group x between minus the row's overflow past the view and 0.
            key.scrollTo(MathUtils.clamp(group.getX() + (deltaX * scrollRatio(key)),
                    -group.getWidth() + key.getViewWidth(), 0), 0);
        }
    }

    private final class ClickHandler extends ClickListener {
        private boolean hintSide;

        ClickHandler(boolean hintSide) {
            this.hintSide = hintSide;
        }

        @Override
        public final void clicked(InputEvent event, float x, float y) {
            // Clicks zoom with animation on this panel and the linked one, and are logged at once
            // rather than on touch up.
            notifyKeys(hintSide, true);
            if (nextPanel != null) nextPanel.notifyKeys(hintSide, true);
            AnalyticsEventsKt.logZoom(analyticsContext, hintSide);
            super.clicked(event, x, y);
        }
    }

    private final class HideAction extends Action {
        private Actor target;

        HideAction(Actor target) {
            this.target = target;
        }

        @Override
        public boolean act(float delta) {
            // Skipping the hide when a fade-in started after this fade-out keeps a re-shown hint
            // visible.
            if (!hintFading) {
                target.setVisible(false);
                hintFading = false;
            }
            return true;
        }
    }
}
