/*
 * Lays out a ToggleBar with toggle buttons and panels stacked over it, all centred vertically on
 * the bar, whose width and height the frame reports as its own. Buttons get a vertical scale
 * derived from the screen's aspect ratio. ToggleButton turns a press into either a momentary press
 * or a sticky toggle, and ToggleStyle dims disabled buttons.
 */
package com.tornelor.piano.ui.banner;

import com.tornelor.widgets.ToggleImageButton;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The keyboard 'frame' holds a {@link ToggleBar}, toggle buttons and panels,
 * and takes its size from the bar.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class KeyboardFrame extends Group {
    private ToggleBar keyboard;

    public KeyboardFrame(ToggleBar keyboard, ToggleImageButton... buttons) {
        this.keyboard = keyboard;
        addActor(keyboard);

        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        // Long side over short side gives portrait and landscape the same ratio; e.g. 1920 by 1080
        // gives about 1.778 and a ratioScale of about 1.0016.
        float ratio = width > height ? width / height : height / width;
        float ratioScale = ratio / 1.775f;

        for (ToggleImageButton button : buttons) {
            // Here we compensate for the frame scale:
            button.setScaleY(ratioScale / button.getScaleY());

            addActor(button);
            // Centres the scaled button height on the bar with the same 16-unit lift as the bar's
            // images.
            button.setY((getHeight() - (button.getHeight() * ratioScale)
                    + 16f) * .5f);
        }
    }

    public final void addPanel(KeyboardPanel panel) {
        addActor(panel);
        panel.setPosition((getWidth() - panel.getWidth()) * .5f, (getHeight() -
                panel.getHeight() + 16f) * .5f);
    }

    // Overriding both size getters makes the frame always report the bar's size, so setSize on the
    // frame does not change what these return.
    @Override
    public final float getHeight() {
        return keyboard.getHeight();
    }

    @Override
    public final float getWidth() {
        return keyboard.getWidth();
    }

    public static final class ToggleButton extends ToggleStyle {
        /**
         * When true, each tap flips the selection; when false, the button is only selected while
         * held.
         */
        private boolean toggled;

        public ToggleButton(Image up, Image down, SelectionListener listener) {
            super(0, 0, up, down, listener);
        }

        public final void setToggled(boolean toggled) {
            this.toggled = toggled;
        }

        public final boolean isToggled() {
            return toggled;
        }

        /** The image shown now, pressed or not. */
        public final Actor getCurrentActor() {
            for (Actor child : getChildren()) {
                if (child.isVisible()) return child;
            }
            return getUnselectedImage();
        }

        @Override
        protected final InputListener createInputListener() {
            return new InputListener() {
                boolean wasToggled;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                         int button) {
                    // Remembers the selection before this press, so touchUp in toggle mode can
                    // flip it even though the press itself selects.
                    wasToggled = isSelected();
                    if (isEnabled()) {
                        setSelected(true);
                        // Returning true is what makes the listener receive touchUp for this
                        // touch; a disabled button returns false and gets none.
                        return true;
                    }
                    return false;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (isEnabled()) {
                        if (toggled) {
                            // Example: a button that was off is selected on touch down and stays
                            // selected here; the next press sets it off.
                            setSelected(!wasToggled);
                            return;
                        }
                        // The press has just selected it, so this deselects it on release.
                        setSelected(!isSelected());
                    }
                }
            };
        }
    }

    public static class ToggleStyle extends ToggleImageButton {
        ToggleStyle(float width, float height, Image up, Image down, SelectionListener listener) {
            this(0, 0, up, down, listener, null);
        }

        private ToggleStyle(float width, float height, Image up, Image down,
                            SelectionListener listener, ClickListener2 click) {
            super(width, height, up, down, listener, null);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            Color color = getColor();
            Group parent = getParent();
            // A disabled button is drawn at half alpha; re-enabling takes the parent's alpha, or
            // full alpha with no parent.
            if (!enabled) color.a = 0.5F;
            else if (parent != null) color.a = parent.getColor().a;
            else color.a = 1;
        }
    }

    /**
     * A left and a right image over a stretched background.
     */
    public static final class ToggleBar extends Group {
        private Image left;
        private Image right;

        public ToggleBar(Image left, Image right, Image background) {
            if (background == right) throw new IllegalArgumentException(
                    "images can not be null");
            this.left = left;
            this.right = right;

            // Example: a left image 100 wide gives a 400-wide background from x -100 to 300, and
            // the right image at x 98, overlapping the left by 2.
            float barWidth = left.getWidth() * 2f;
            background.setWidth(barWidth * 2);
            background.setPosition(-barWidth * .5f, 0);

            left.setPosition(0, 16f);
            right.setPosition(barWidth * .5f - 2f, 16f);

            addActor(background);
            addActor(left);
            addActor(right);

            setScaleY(1f);
            setTouchable(Touchable.disabled);
        }

        @Override
        public final float getHeight() {
            // The images sit 16 above the bottom, so the height is the taller image plus that
            // lift.
            return Math.max(left.getHeight(), right.getHeight()) + 16f;
        }

        @Override
        public final float getWidth() {
            // Subtracting 2 matches the 2-unit overlap of the two images.
            return left.getWidth() + right.getWidth() - 2;
        }
    }
}
