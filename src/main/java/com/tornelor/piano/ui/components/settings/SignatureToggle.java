/*
 * A two-part control: a top-left on/off icon that a tap toggles, and a row of language icons
 * spread evenly along a stretched rail, with a fader that moves under the chosen icon. Both parts
 * only change visuals. The checked flag starts false, and the fader stays at its initial place
 * until setNoteLang is first called.
 */
package com.tornelor.piano.ui.components.settings;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.tornelor.piano.feedback.KeyRow;

/**
 * Turns the key labels on or off and picks their note language on a fader over the language
 * icons; a tap on an icon moves the fader there.
 */
public class SignatureToggle extends Group {
    private final Style style;
    private final Image onOff;
    private final Image[] languages;
    private final Image fader;
    private boolean checked;

    public SignatureToggle(Style style) {
        this.style = style;
        Image background = new Image(style.background);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        onOff = new Image(style.offIcon);
        onOff.setPosition(0f, getHeight() - onOff.getHeight());
        onOff.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChecked(!checked);
            }
        });
        addActor(onOff);
        Image rail = new Image(style.railIcon);
        rail.setWidth(getWidth());
        addActor(rail);
        // languageIcons must be set before construction, and its length fixes the number of slots.
        languages = new Image[style.languageIcons.length];
        // Each icon gets an equal slot and is centred in it: a 600-wide control with three icons
        // gives 200-wide slots, so a 50-wide icon sits at x 75, 275 and 475; max(1, …) avoids
        // dividing by zero when there are no icons.
        float step = getWidth() / Math.max(1, languages.length);
        for (int i = 0; i < languages.length; i++) {
            final int index = i;
            Image icon = new Image(style.languageIcons[i]);
            icon.setPosition(step * i + (step - icon.getWidth()) / 2f, rail.getTop());
            icon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    setNoteLang(KeyRow.NoteLang.find(index));
                }
            });
            languages[i] = icon;
            addActor(icon);
        }
        fader = new Image(style.faderIcon);
        addActor(fader);
        if (style.title != null) {
            style.title.setPosition((getWidth() - style.title.getPrefWidth()) / 2f, getHeight());
            addActor(style.title);
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        onOff.setDrawable(checked ? style.onIcon : style.offIcon);
    }

    public void setNoteLang(KeyRow.NoteLang lang) {
        // Ordinals past the last icon are clamped to it; with no icons the index is -1 and nothing
        // moves.
        int index = Math.min(lang.ordinal(), languages.length - 1);
        if (index < 0) return;
        Image icon = languages[index];
        // The fader is centred under the chosen icon, at the bottom of the group.
        fader.setPosition(icon.getX() + (icon.getWidth() - fader.getWidth()) / 2f, 0f);
    }

    public static class Style {
        public Label title;
        public Drawable background;
        public Drawable onIcon;
        public Drawable offIcon;
        public Drawable[] languageIcons;
        public Drawable railIcon;
        public Drawable faderIcon;
    }
}
