/*
 * A slide-out panel with the record, delete, edit and share buttons stacked down its middle, a
 * recording light in the top right corner and a hole image in the top left. The Builder's public
 * fields supply every part; a null one fails when the constructor uses it. The last three buttons
 * are held by HoleControls, which starts them disabled; setRecording switches the record button
 * and the light together.
 */
package com.tornelor.piano.ui.widget.banner.notescroll;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.tornelor.widgets.ToggleImageButton;

/**
 * The slide-out record book of the free-play screen: record, delete, edit and share buttons and
 * the recording light.
 */
public class RecordBook extends SlidePanel {
    public final HoleControls holeControls;
    private final ToggleImageButton recordButton;
    private final Image light;
    private final Labels labels;

    public RecordBook(Builder builder) {
        super(builder.background, builder.handle);
        labels = builder.labels;
        recordButton = builder.recordButton;
        ToggleImageButton[] buttons = {builder.recordButton, builder.deleteButton, builder.editButton, builder.shareButton};
        // Stacking starts 40 below the top, with 10 between buttons: on a 600 high panel an 80
        // high first button lands at y 470.
        float y = getHeight() - 40f;
        for (ToggleImageButton button : buttons) {
            y -= button.getHeight() + 10f;
            button.setPosition((getWidth() - button.getWidth()) / 2f, y);
            addActor(button);
        }
        // The light starts off until setRecording is called.
        light = new Image(labels.off);
        light.setPosition(getWidth() - light.getWidth() - 20f, getHeight() - light.getHeight() - 20f);
        addActor(light);
        builder.hole.setPosition(20f, getHeight() - builder.hole.getHeight() - 20f);
        addActor(builder.hole);
        // The record button is left out, so only delete, edit and share are enabled and disabled
        // together.
        holeControls = new HoleControls(new ToggleImageButton[] {builder.deleteButton, builder.editButton, builder.shareButton});
    }

    /** Lights the book and presses the record button while recording. */
    public void setRecording(boolean recording) {
        recordButton.setSelected(recording);
        // A new drawable is built on every call.
        light.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(recording ? labels.on : labels.off));
    }

    /** The images of the recording light. */
    public static class Labels {
        final TextureRegion on;
        final TextureRegion off;

        public Labels(TextureRegion on, TextureRegion off) {
            this.on = on;
            this.off = off;
        }
    }

    /** The buttons that act on a chosen record: usable only while one is chosen. */
    public static final class HoleControls {
        private final ToggleImageButton[] buttons;

        /**
         * Disabled from the start, so the three buttons are inert until enable is called.
         */
        HoleControls(ToggleImageButton[] buttons) {
            this.buttons = buttons;
            disable();
        }

        public void enable() {
            for (ToggleImageButton button : buttons) {
                button.setEnabled(true);
                // Touchable.disabled stops scene2d from delivering touches to the button at all,
                // beyond the enabled flag.
                button.setTouchable(Touchable.enabled);
            }
        }

        public void disable() {
            for (ToggleImageButton button : buttons) {
                button.setEnabled(false);
                button.setTouchable(Touchable.disabled);
            }
        }

        /**
         * Only deselects; enabled and touchable states stay as they are.
         */
        public void reset() {
            for (ToggleImageButton button : buttons) button.setSelected(false);
        }
    }

    public static class Builder {
        public Image hole;
        public Image background;
        public Image handle;
        public ToggleImageButton recordButton;
        public ToggleImageButton deleteButton;
        public ToggleImageButton editButton;
        public ToggleImageButton shareButton;
        public Labels labels;
    }
}
