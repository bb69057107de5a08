/*
 * A two-option selector drawn over a background whose image sets the group's size: option 1 sits
 * at the left edge, option 2 at the right, and a light marks the selected one. Taps and
 * setSelectedIndex both go through show, which only swaps drawables and moves the light; nothing
 * is reported outward.
 */
package com.tornelor.piano.ui.components.settings;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Chooses one or two keyboards (index 1 or 2, the keyboard count); a tap on an option selects it.
 */
public class KeyboardToggle extends Group {
    private final Style style;
    private final Image[] options = new Image[2];
    private final Image light;

    public KeyboardToggle(Style style) {
        this.style = style;
        Image background = new Image(style.background);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        for (int i = 0; i < options.length; i++) {
            // Options are numbered from 1, so array slot i maps to index i + 1.
            final int index = i + 1;
            Image option = new Image(i == 0 ? style.option1 : style.option2);
            option.setPosition(i == 0 ? 0f : getWidth() - option.getWidth(), (getHeight() - option.getHeight()) / 2f);
            option.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    setSelectedIndex(index);
                }
            });
            options[i] = option;
            addActor(option);
        }
        light = new Image(style.light);
        addActor(light);
        if (style.title != null) {
            // The style's title label is added to this group and centred just above its top edge.
            style.title.setPosition((getWidth() - style.title.getPrefWidth()) / 2f, getHeight());
            addActor(style.title);
        }
        show(1);
    }

    public void setSelectedIndex(int index) {
        show(index);
    }

    /**
     * Any index other than 1 or 2 turns both options off but still puts the light over option 1,
     * since only 2 selects the second slot.
     */
    private void show(int index) {
        options[0].setDrawable(index == 1 ? style.option1On : style.option1);
        options[1].setDrawable(index == 2 ? style.option2On : style.option2);
        Image selected = options[index == 2 ? 1 : 0];
        // Centres the light horizontally over the selected option and rests it on that option's
        // top edge.
        light.setPosition(selected.getX() + (selected.getWidth() - light.getWidth()) / 2f, selected.getTop());
    }

    public static class Style {
        public Label title;
        public Drawable background;
        public Drawable option1;
        public Drawable option1On;
        public Drawable option2;
        public Drawable option2On;
        public Drawable light;
    }
}
