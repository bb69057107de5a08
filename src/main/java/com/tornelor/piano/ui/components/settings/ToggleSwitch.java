/*
 * A pedal-style switch stacked from a background, a bottom-centred pedal, a tumbler resting on the
 * pedal and a light in the top-right corner. The click listener sits on the whole group, so a tap
 * anywhere flips it. Taps and setChecked both go through show, which keeps the tumbler image and
 * the light's visibility in step with the flag.
 */
package com.tornelor.piano.ui.components.settings;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * An on/off pedal switch: a tap flips it; on shows the pressed tumbler and the light.
 */
public class ToggleSwitch extends Group {
    private final Style style;
    private final Image tumbler;
    private final Image light;
    private boolean checked;

    public ToggleSwitch(Style style) {
        this.style = style;
        Image background = new Image(style.background);
        setSize(background.getWidth(), background.getHeight());
        addActor(background);
        Image pedal = new Image(style.pedal);
        pedal.setPosition((getWidth() - pedal.getWidth()) / 2f, 0f);
        addActor(pedal);
        tumbler = new Image(style.tumblerUp);
        // The tumbler's y equals the pedal's height, so it sits on top of the pedal.
        tumbler.setPosition((getWidth() - tumbler.getWidth()) / 2f, pedal.getHeight());
        addActor(tumbler);
        light = new Image(style.light);
        light.setPosition(getWidth() - light.getWidth(), getHeight() - light.getHeight());
        addActor(light);
        if (style.title != null) {
            // The style's title label is centred above the switch's top edge.
            style.title.setPosition((getWidth() - style.title.getPrefWidth()) / 2f, getHeight());
            addActor(style.title);
        }
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setChecked(!checked);
            }
        });
        // Applies the initial unchecked state, which hides the light.
        show();
    }

    /**
     * Changes only the visuals; no listener is notified.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    public boolean isChecked() {
        return checked;
    }

    private void show() {
        tumbler.setDrawable(checked ? style.tumblerDown : style.tumblerUp);
        light.setVisible(checked);
    }

    public static class Style {
        public Label title;
        public Drawable background;
        public Drawable tumblerDown;
        public Drawable tumblerUp;
        public Drawable pedal;
        public Drawable light;
    }
}
