/*
 * Contract for drawing coloured, scaled text inside a box with an Alignment; isFontLoaded reports
 * whether the font is ready.
 */
package com.tornelor.piano.contracts;

import com.badlogic.gdx.graphics.Color;

public interface TextRenderer {
    @Deprecated
    Holder HOLDER = Holder.INSTANCE;

    /**
     * Memberless singleton whose one shared INSTANCE is what the deprecated HOLDER field points
     * to.
     */
    public static final class Holder {
        static final TextRenderer.Holder INSTANCE = new TextRenderer.Holder();

        Holder() {
        }
    }

    enum Alignment {
        CENTER, CENTER_VERTICAL
    }

    void clear();

    void drawText(String text, float x, float y, float width, float height, TextRenderer.Alignment alignment, Color colorId, float fontScale);

    boolean isFontLoaded();
}
