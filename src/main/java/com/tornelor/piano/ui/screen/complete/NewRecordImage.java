/*
 * Image that shows the style's newRecord region but starts hidden, so a caller must make it
 * visible to show the badge.
 */
package com.tornelor.piano.ui.screen.complete;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class NewRecordImage extends Image {

    public NewRecordImage(NewRecordImageStyle style) {
        super(style.newRecord);
        setVisible(false);
    }

    public static final class NewRecordImageStyle {
        public TextureRegion newRecord;
    }
}
