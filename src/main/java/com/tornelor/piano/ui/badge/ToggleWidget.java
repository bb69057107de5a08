/*
 * Builds an on/off switch group from a background, a clickable icon, a toggle image, an indicator
 * image and a caption label. Clicking the icon flips the checked flag. setChecked then swaps the
 * toggle image drawable and moves that image and the indicator to one of two fixed positions. The
 * group itself takes no touches and passes them to its children.
 */
package com.tornelor.piano.ui.badge;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ToggleWidget extends Group {
    private boolean checked;
    private final ToggleImage toggleImage;
    private final Image indicatorImage;
    private final Image clickTarget;

    public ToggleWidget(ToggleStyle style) {
        Image backgroundImage = new Image(style.background);
        backgroundImage.setPosition(0, 8);
        Image clickImage = new Image(style.clickIcon);
        clickImage.setPosition(90, 0);
        clickImage.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                ToggleWidget.this.setChecked(!ToggleWidget.this.checked);
            }
        });
        ToggleImage toggleImage = new ToggleImage(style.onImage, style.offImage);
        toggleImage.setPosition(111, 0);
        // The toggle image has no listener and is left out of hit testing.
        toggleImage.setTouchable(Touchable.disabled);
        Label label = style.label;
        label.setX(ActorExtensionsKt.halfDifference(clickImage.getRight() + backgroundImage.getX(), label.getWidth()));
        label.setY(clickImage.getHeight() + 4.0f);
        // The indicator stays at the group origin, and the toggle image at y 0, until setChecked
        // is first called.
        Image indicatorImage = new Image(style.indicatorImage);
        this.addActor(backgroundImage);
        this.addActor(clickImage);
        this.addActor(toggleImage);
        this.addActor(indicatorImage);
        this.addActor(label);
        this.setTouchable(Touchable.childrenOnly);
        this.toggleImage = toggleImage;
        this.indicatorImage = indicatorImage;
        this.clickTarget = clickImage;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // When checked, the toggle image goes to y 31 and the indicator to y 54; when unchecked,
        // they go to y 48 and y 152.
        if (this.checked) {
            ToggleImage image = this.toggleImage;
            image.setDrawable(toggleImage.onDrawable);
            image.setY(31.0f);
            indicatorImage.setPosition(2, 54);
        } else {
            ToggleImage image = this.toggleImage;
            image.setDrawable(toggleImage.offDrawable);
            image.setY(48.0f);
            indicatorImage.setPosition(2, 152);
        }

    }

    public float getWidth() {
        // Reports the click icon's right edge as the group's width, in place of the group's stored
        // width.
        return clickTarget.getX() + clickTarget.getWidth();
    }

    private final class ToggleImage extends Image {
        final Drawable onDrawable;
        final Drawable offDrawable;

        ToggleImage(Drawable imageOn, Drawable imageOff) {
            super(imageOn);
            this.onDrawable = imageOn;
            this.offDrawable = imageOff;
        }

        @Override
        public final void setDrawable(Drawable drawable) {
            super.setDrawable(drawable);
            // Resizes to the new drawable's preferred size, so on and off drawables of different
            // sizes each show at their own size.
            this.setSize(this.getPrefWidth(), this.getPrefHeight());
        }
    }

    public static final class ToggleStyle {
        public Drawable clickIcon;
        public Drawable onImage;
        public Drawable offImage;
        public Drawable background;
        public Drawable indicatorImage;
        public Label label;

    }
}
