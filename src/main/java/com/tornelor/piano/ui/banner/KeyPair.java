/*
 * Holds up to two key rows, each optionally paired with a KeyboardPanel, and moves or releases
 * them together. Every move or release of a row is followed by scrollToKey on its panel, so the
 * panel's scroll image keeps tracking the row. Null rows are skipped, and the Overlay group can be
 * laid over a row.
 */
package com.tornelor.piano.ui.banner;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.tornelor.piano.feedback.KeyRow;

/**
 * Two key rows that are moved together, each with an optional panel that follows it.
 */
@SuppressWarnings("unused")
public final class KeyPair {
    private KeyRow leftKey;
    private KeyRow rightKey;
    private final Overlay overlay = new Overlay();
    private KeyboardPanel leftListener;
    private KeyboardPanel rightListener;

    public KeyPair(KeyRow key) {
        // The single-row form puts the row on the right side with no panels, so only the right row
        // is ever moved.
        this(new KeyRow[]{null, key}, new KeyboardPanel[]{null, null});
    }

    /**
     * keys needs at least two entries; listeners may be null, leaving both panels unset.
     */
    public KeyPair(KeyRow[] keys, KeyboardPanel[] listeners) {
        leftKey = keys[0];
        rightKey = keys[1];
        if (listeners != null) {
            leftListener = listeners[0];
            rightListener = listeners[1];
        }
    }

    public final void slideBoth(float leftX, float rightX) {
        slideKey(leftKey, leftListener, leftX);
        slideKey(rightKey, rightListener, rightX);
    }

    public final void releaseBoth() {
        releaseKey(leftKey, leftListener);
        releaseKey(rightKey, rightListener);
    }

    private static void releaseKey(KeyRow key, KeyboardPanel listener) {
        if (key != null) {
            key.release();
            if (listener != null) listener.scrollToKey(key);
        }
    }

    private static void slideKey(KeyRow key, KeyboardPanel listener, float x) {
        // Passing Float.NEGATIVE_INFINITY as x leaves that row where it is; otherwise the row
        // keeps its current y.
        if (key != null && x != Float.NEGATIVE_INFINITY) {
            key.scrollTo(x, key.getKeyGroup().getY());
            if (listener != null) listener.scrollToKey(key);
        }
    }

    /** The layer laid over a row of this pair. */
    public final Overlay getOverlay() {
        return overlay;
    }

    public final KeyRow getLeftKey() {
        return leftKey;
    }

    public final KeyRow getRightKey() {
        return rightKey;
    }

    public final KeyboardPanel getLeftListener() {
        return leftListener;
    }

    public final KeyboardPanel getRightListener() {
        return rightListener;
    }

    /** A layer over a key row, sized to it; the screen shows or hides it. */
    public static final class Overlay extends Group {
        /**
         * Adding itself to the row makes the overlay move with it; the size is copied only here,
         * so later row resizes are not followed.
         */
        public void attach(KeyRow row) {
            setSize(row.getWidth(), row.getHeight());
            row.addActor(this);
        }
    }
}
