/*
 * Side panel holding a title image, four toggle buttons and a blinking hint image, laid out at
 * fixed offsets from the top of the panel image. buildAnimation reruns that layout for each new
 * panel height and places the tab and blinker relative to the panel's vertical middle. The blinker
 * is hidden while the tab is slid in. While the tab is slid out it is visible, but stays
 * transparent until a blink starts.
 */
package com.tornelor.piano.ui.notescroll;

import com.tornelor.widgets.ToggleImageButton;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

public final class SettingsPanel extends BasePanel {
    private final Image titleImage;
    private final ToggleImageButton iconImage;
    private final ToggleImageButton leftImage;
    private final ToggleImageButton centerImage;
    private final ToggleImageButton rightImage;
    public final BlinkingImage blinker;

    public SettingsPanel(SettingsPanelStyle style) {
        super(style);
        this.titleImage = style.background;
        this.iconImage = style.topLeft;
        this.leftImage = style.bottomLeft;
        this.centerImage = style.topRight;
        this.rightImage = style.bottomRight;
        // All parts must be assigned before buildAnimation runs, because the layout reads their
        // heights.
        this.blinker = style.blinker;
        this.panelImage.setScale(1.0F);
        this.buildAnimation(0);
        // These parts are added after the panel image, so they draw on top of it.
        this.addActor(titleImage);
        this.addActor(iconImage);
        this.addActor(leftImage);
        this.addActor(centerImage);
        this.addActor(rightImage);
        this.addActor(blinker);
        this.blinker.stopBlink();
    }

    @Override
    public final void slideIn() {
        super.slideIn();
        this.blinker.setVisible(false);
    }

    @Override
    public final void slideOut() {
        super.slideOut();
        this.blinker.setVisible(true);
    }

    @Override
    public final void buildAnimation(int windowHeight) {
        super.buildAnimation(windowHeight);
        // Example: panel height 600 and an 80 high top-left button give y1 = 600 - 40 - 48 = 512,
        // centring it 48 below the top. The three other buttons share a row whose top is 108 below
        // the panel top.
        float x = this.panelImage.getHeight();
        float y1 = x - this.iconImage.getHeight() * 0.5F - 48.0F;
        float y2 = x - this.titleImage.getHeight() * 0.5F - 48.0F;
        float y3 = x - this.leftImage.getHeight() - 108.0F;
        this.titleImage.setPosition(64.0F, y2);
        this.iconImage.setPosition(92.0F, y1);
        this.leftImage.setPosition(20.0F, y3);
        this.centerImage.setPosition(150.5F, y3);
        this.rightImage.setPosition(281.0F, y3);
        // Keeps the tab's x and puts its top edge 4 below the panel's vertical middle. The blinker
        // sits 39 left of the panel and 73 above the tab's bottom.
        this.touchArea.setPosition(this.touchArea.getX(), x * 0.5F - this.touchArea.getHeight() - 4.0F);
        this.blinker.setPosition(-39.0F, this.touchArea.getY() + 73.0F);
    }

    public static final class BlinkingImage extends Image {
        private final Drawable normalDrawable;
        private final Drawable alternateDrawable;

        public BlinkingImage(TextureRegion normalTexture, TextureRegion alternateTexture) {
            this.normalDrawable = new TextureRegionDrawable(normalTexture);
            this.alternateDrawable = new TextureRegionDrawable(alternateTexture);
            this.setDrawable(normalDrawable);
            this.setScaling(Scaling.stretch);
            this.setAlign(1);
            this.setSize(this.getPrefWidth(), this.getPrefHeight());
        }

        public final void blinkNormal() {
            this.startBlink(normalDrawable);
        }

        public final void blinkAlternate() {
            this.startBlink(alternateDrawable);
        }

        /**
         * Clears any running blink and starts fully transparent but visible. It then loops
         * forever: fade in over 0.05 s, hold 0.3 s, fade out over 0.05 s, wait 0.3 s, a 0.7 s
         * cycle.
         */
        private void startBlink(Drawable drawable) {
            this.clearActions();
            this.getColor().a = 0.0F;
            this.setVisible(true);
            this.setDrawable(drawable);
            Action blinkSequence = Actions.sequence(
                    Actions.alpha(1.0F, 0.05F), Actions.delay(0.3F),
                    Actions.alpha(0.0F, 0.05F), Actions.delay(0.3F));
            this.addAction(Actions.forever(blinkSequence));
        }

        public final void stopBlink() {
            // Visibility is left unchanged; the image just becomes fully transparent.
            this.clearActions();
            this.getColor().a = 0.0F;
        }
    }

    public static final class SettingsPanelStyle extends PanelViews {
        public Image background;
        public SettingsPanel.BlinkingImage blinker;
        public ToggleImageButton topLeft;
        public ToggleImageButton bottomLeft;
        public ToggleImageButton topRight;
        public ToggleImageButton bottomRight;
    }
}
