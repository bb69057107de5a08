/*
 * Lays out a panel that is always 1136 wide, with two IconTextButtons side by side around the
 * center, a close button near the top right and a violet shadow image behind them. Sizing always
 * goes through applySize and then layoutButtons, both in the constructor and in resize, because
 * the button positions depend on the panel's width, height and y scale.
 */
package com.tornelor.piano.ui.banner.panel;

import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.piano.ui.banner.IconTextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ControlPanel extends Group {
    
    private IconTextButton leftButton;
    
    private IconTextButton rightButton;
    
    private Button closeButton;
    
    public ControlPanel(AtlasAsset assets, IconTextButton left, IconTextButton right, ClickListener closeListener, float pixelToStageRatioY) {
        
        this.leftButton = left;
        this.rightButton = right;
        
        // Create the close button
        closeButton = new Button(new TextureRegionDrawable(assets.findRegion("ico_close")));
        // The close listener is supplied by the caller; the panel only hides the close button
        // through hideClose and never removes it.
        closeButton.addListener(closeListener);

        // The panel has a fixed width
        applySize(1136f, 640f);
        
        // Scale vertically by the given ratio, relative to the current scale
        setScaleY(pixelToStageRatioY / getScaleY());
        
        // Must run after the y scale is set, because the close button's y is divided by getScaleY.
        layoutButtons();

        // Create shadow
        Image shadowKey = new Image(assets.findRegion("shadowKey"));

        // The shadow is 1.5 times the panel and shifted by a quarter on each axis, so it overhangs
        // every side by 25%; at 1136 by 640 it spans 1704 by 960 starting at (-284, -160).
        shadowKey.setSize(1.5f * getWidth(), 1.5f * getHeight());
        shadowKey.setPosition(-0.25f * getWidth(), -0.25f * getHeight());
        shadowKey.setColor(Color.VIOLET);
        shadowKey.addAction(Actions.alpha(0.7f));
        // Added before the buttons so that it draws underneath them.
        addActor(shadowKey);
        
        addActor(left);
        addActor(right);
        addActor(closeButton);
    }
    
    private void applySize(float width, float height) {
        
        setSize(width, height);
        // The origin at half the width and 40% of the height is the pivot for the y scale.
        setOrigin(getWidth() * 0.5f, getHeight() * 0.4f);
    }
    
    private void layoutButtons() {

        float overlap = 1.05f;
        // The left button ends 5% of its width left of center and the right button starts 5% of
        // its width right of center, so both are vertically centered.
        leftButton.setPosition(getWidth() / 2 - overlap * leftButton.getWidth(), getHeight() / 2 - leftButton.getHeight() / 2);
        rightButton.setPosition(getWidth() / 2 + 0.05f * rightButton.getWidth(), getHeight() / 2 - rightButton.getHeight() / 2);
        // The close button sits 0.2 of its size in from the right and top edges, with its y
        // divided by the y scale.
        closeButton.setPosition(getWidth() - 1.2f * closeButton.getWidth(), (getHeight() - 1.2f * closeButton.getHeight()) / getScaleY());
    }
    
    public void resize(float width, float height) {
        
        // The width stays 1136 whatever is passed; only the height follows the argument.
        applySize(1136f, height);
        layoutButtons();
    }
    
    public void setBackground(String newBackground) {
        
        leftButton.setBackground(newBackground);
        rightButton.setBackground(newBackground);
    }
    
    public void hideClose() {
        
        closeButton.setVisible(false);
    }
}
