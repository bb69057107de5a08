/*
 * A scene2d button built from regions of one atlas. The icon is centered horizontally at 60% of
 * the button's height, and below it is a white label with one word per line, scaled down if it
 * would reach the icon. setBackground later swaps the up drawable using a region from the same
 * atlas.
 */
package com.tornelor.piano.ui.banner;

import com.tornelor.assets.types.AtlasAsset;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public final class IconTextButton extends Button {

    private Image icon;

    private int fontSize;

    private AtlasAsset assets;

    @Override
    public void setBackground(String region) {
        // Replaces only the style's up drawable; the other style drawables are left as they were.
        getStyle().up = new TextureRegionDrawable(assets.findRegion(region));
    }

    public IconTextButton(AtlasAsset assets, String background, InputListener listener, String iconRegion, BitmapFont font, String text, int fontSize) {
        super(new TextureRegionDrawable(assets.findRegion(background)));

        this.assets = assets;

        this.fontSize = fontSize;

        addListener(listener);

        // The icon is placed from the button's size, which comes from the background region set by
        // the super call above.
        icon = new Image(this.assets.findRegion(iconRegion));

        // Move icon to 60% height position
        icon.setPosition(getX() + getWidth()/2 - icon.getWidth()/2, getY() + getHeight()*0.6f - icon.getHeight()/2);
        icon.setTouchable(Touchable.disabled);
        addActor(icon);

        // Put each word on its own line
        String[] words = text.split(" ");
        StringBuilder sb = new StringBuilder();
        // Every word except the last gets a trailing newline, so "Play new song" becomes three
        // lines.
        for(int i = 0; i < words.length; ++i) {
            if(i < words.length - 1)
                words[i] += "\n";
            sb.append(words[i]);
        }
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        Label label = new Label(sb.toString(), style);
        // The scale is 30 divided by fontSize; a fontSize of 60 gives 0.5.
        label.setFontScale(30f/this.fontSize);
        label.setAlignment(Align.bottom);
        label.setPosition(getX()+getWidth()/2f-label.getWidth()/2f, getY()+getHeight()*0.1f);
        // This is the vertical gap from the label's bottom, at 10% of the height, up to the icon's
        // bottom. A taller label gets the scale gap divided by height, replacing the earlier
        // scale; a gap of 40 with a height of 80 gives 0.5.
        float minHeight = icon.getY() - label.getY();
        final float tH = label.getHeight();
        if(tH > minHeight)
            label.setFontScale(minHeight/tH);
        // Icon and label ignore touches, so the hit goes to the button and its listener.
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }

}
