/*
 * Builds a mode selector group from a background image, a clickable toggle icon, a mode indicator
 * image, a five-step slider and a caption label, all at fixed offsets. Clicking the icon flips the
 * enabled flag, which swaps the icon drawable and shows or hides the indicator. Moving the slider
 * reports an index that becomes a KeyRow.NoteLang mode. setMode then moves the slider and picks
 * the indicator drawable stored at the mode's ordinal.
 */
package com.tornelor.piano.ui.badge;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ModeSwitch
        extends Group {
    private boolean enabled;
    private final ToggleIcon toggleIcon;
    private final Image indicator;
    private final Slider slider;
    private final Drawable[] modeDrawables;

    public ModeSwitch(ModeSwitchStyle style) {
        Image imageOn = new Image(style.onImage);
        imageOn.setPosition(0, 40);
        Label label = style.label;
        label.setPosition(
                ActorExtensionsKt.halfDifference(imageOn.getWidth(), label.getWidth()),
                imageOn.getHeight() + 53.0F);
        // The indicator starts on the first mode drawable. modeImages needs an entry for every
        // ordinal passed to setMode, or the lookup there runs past the array's end.
        Image indicator = new Image(style.modeImages[0]);
        indicator.setPosition(20, 90);
        // The icon's first drawable is style.offImage, and it stays on screen until setEnabled
        // runs. The enabled flag starts false, but the indicator stays visible until then.
        ToggleIcon icon = new ToggleIcon(style.offImage, style.onIndicator);
        icon.setPosition(
                (imageOn.getWidth() - icon.getWidth()) * 0.5f, 147);
        icon.addListener(new ClickListener() {
            public final void clicked(InputEvent event, float x, float y) {
                ModeSwitch.this.setEnabled(!ModeSwitch.this.enabled);
            }
        });
        Slider slider = new Slider(new Slider.SliderStyle(style.offIndicator, style.thumb));
        slider.setPosition(5, 0);
        // The slider reports an int index from 0 to 4. setMode then calls slider.setValue again.
        // When the mode's ordinal equals that index, setValue finds the value unchanged and
        // returns early, so this listener is not fired a second time.
        slider.setChangeListener((index) -> {
            ModeSwitch.this.setModeIndex(index);
        });
        this.addActor(imageOn);
        this.addActor(icon);
        this.addActor(indicator);
        this.addActor(slider);
        this.addActor(label);
        this.toggleIcon = icon;
        this.indicator = indicator;
        this.slider = slider;
        this.modeDrawables = style.modeImages;
    }

    private void setModeIndex(int value) {
        this.setMode(KeyRow.NoteLang.fromIndex(value));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            this.toggleIcon.setDrawable(toggleIcon.onDrawable);
            this.indicator.setVisible(true);
        } else {
            this.toggleIcon.setDrawable(toggleIcon.offDrawable);
            this.indicator.setVisible(false);
        }

    }

    public void setMode(KeyRow.NoteLang mode) {
        this.slider.setValue(mode.ordinal());
        this.indicator.setDrawable(modeDrawables[mode.ordinal()]);
    }

    private final class ToggleIcon extends Image {
        final Drawable onDrawable;
        final Drawable offDrawable;

        ToggleIcon(Drawable imageOn, Drawable imageOff) {
            super(imageOn);
            this.onDrawable = imageOn;
            this.offDrawable = imageOff;
        }
    }

    public static final class ModeSwitchStyle {
        public Drawable[] modeImages;
        public Label label;
        public Drawable onImage;
        public Drawable offImage;
        public Drawable onIndicator;
        public Drawable offIndicator;
        public Drawable thumb;
    }
}
