/*
 * Immutable pair of the two texture regions one key is drawn with; the constructor stores them as
 * given, with no null check.
 */
package com.tornelor.piano.feedback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The two images of one key: released and pressed.
 */
public final class KeyStyle {
    public final TextureRegion inactiveRegion;
    public final TextureRegion activeRegion;

    public KeyStyle(TextureRegion inactiveRegion, TextureRegion activeRegion) {
        this.inactiveRegion = inactiveRegion;
        this.activeRegion = activeRegion;
    }
}
