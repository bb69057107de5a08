/*
 * Builds an ImageButton from up and down drawables and, when the style supplies both an icon and a
 * badge label, adds the icon with the badge over it.
 */
package com.tornelor.piano.ui.icon;

import com.tornelor.widgets.ShadowLabel;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * This is essentially a {@link ImageButton}, except it supports a {@link IconButtonStyle#badge} as well.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class IconButton extends ImageButton {
    public IconButton(IconButtonStyle style) {
        super(style);

        if (style.badge != null && style.icon != null) {
            ShadowLabel badge = style.badge;
            Group group = new Group();
            group.addActor(new Image(style.icon));
            // The style's own label instance is added, and scene2d removes an actor from its
            // previous parent when it is added elsewhere, so a style shared by several buttons
            // leaves the badge only on the last one built.
            group.addActor(badge);
            // The group's lower-left corner, and so the icon's, sits at the button's centre; the
            // badge goes 19 right and 15 up from there.
            group.setPosition(getWidth() * .5f, getHeight() * .5f);
            badge.setPosition(19, 15);
            addActor(group);
        }
    }

    public static final class IconButtonStyle extends ImageButton.ImageButtonStyle {
        public final Drawable icon;
        public final ShadowLabel badge;

        public IconButtonStyle(Drawable icon, Drawable up, Drawable down,
                               ShadowLabel badge) {
            super(up, down, null, null, null, null);
            this.icon = icon;
            this.badge = badge;
        }
    }
}
