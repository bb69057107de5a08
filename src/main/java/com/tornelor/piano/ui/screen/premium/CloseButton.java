/*
 * Image that serves as the premium screen's close control, with a hit test widened so touches that
 * land near the icon still count.
 */
package com.tornelor.piano.ui.screen.premium;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import kotlin.jvm.internal.Intrinsics;

public final class CloseButton extends Image {
    final PremiumScreen premiumScreen;

    CloseButton(PremiumScreen premiumScreen, TextureRegion region) {
        super(region);
        this.premiumScreen = premiumScreen;
    }

    // Touch area reaches half the button's width beyond its bounds on every side
    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        Actor actor = (Actor)this;
        Intrinsics.checkParameterIsNotNull(actor, "actor");
        float padding = actor.getWidth() * 0.5F;
        final float right = actor.getWidth() + padding;
        final float left = -padding;
        float top = actor.getHeight() + padding;
        // With a 40×30 button the padding is 20, so x from -20 to 60 and y from -20 to 50 are
        // accepted; the lower y bound reuses the horizontal one, and any point outside returns
        // null.
        if (x >= left && x <= right && y >= left && y <= top) {
            return actor;
        }

        return null;
    }
}
