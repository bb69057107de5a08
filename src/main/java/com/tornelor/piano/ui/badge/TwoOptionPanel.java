/*
 * Shows two pressable option buttons over a background with a caption and an indicator. Touching
 * either button goes through selectOption, which sets both buttons' selected states and moves the
 * indicator to the chosen option's position. A shared selection listener also clears the other
 * button whenever one becomes selected.
 */
package com.tornelor.piano.ui.badge;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.tornelor.ui.widgets.PressableImageButton;
import com.tornelor.widgets.ToggleImageButton;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TwoOptionPanel extends Group {
    private final PressableImageButton optionA;
    private final PressableImageButton optionB;
    private final Image indicator;

    public TwoOptionPanel(OptionStyle style) {
        Image image = new Image(style.background);
        // Background and label are left out of hit testing, and the group passes touches only to
        // its children, so the buttons receive them.
        image.setTouchable(Touchable.disabled);
        Label label = style.label;
        label.setTouchable(Touchable.disabled);
        label.setPosition(ActorExtensionsKt.halfDifference(image.getWidth(), label.getWidth()),
                image.getHeight() + 4);
        Image indicator = new Image(style.indicatorIcon);
        PressableImageButton optionA = new PressableImageButton(
                new Image(style.optionAUp),
                new Image(style.optionADown));
        PressableImageButton optionB = new PressableImageButton(
                new Image(style.optionBUp),
                new Image(style.optionBDown));
        // One listener serves both buttons and tells them apart by identity: optionA maps to
        // option 1, any other button to option 2.
        ToggleImageButton.ClickListener2 touchListener =
                (button) -> TwoOptionPanel.this.onOptionTouched(optionA, button);
        ToggleImageButton.SelectionListener selectionListener =
                (button, selected) -> TwoOptionPanel.onOptionChanged(optionA, optionB, button, selected);
        optionA.setClickListener(touchListener);
        optionA.setSelectionListener(selectionListener);
        optionA.setPosition(11, 114);
        optionB.setClickListener(touchListener);
        optionB.setSelectionListener(selectionListener);
        optionB.setPosition(11, 28);
        this.addActor(image);
        this.addActor(optionA);
        this.addActor(optionB);
        // The indicator sits at the group origin until selectOption is first called.
        this.addActor(indicator);
        this.addActor(label);
        this.setTouchable(Touchable.childrenOnly);
        this.optionA = optionA;
        this.optionB = optionB;
        this.indicator = indicator;
    }

    private void onOptionTouched(PressableImageButton first, ToggleImageButton touched) {
        this.selectOption(first == touched ? 1 : 2);
    }

    // Keeps the two options mutually exclusive.
    private static void onOptionChanged(
            PressableImageButton first, PressableImageButton second, ToggleImageButton changed, boolean selected) {
        // Only a selection triggers work; a deselection reported here does nothing.
        if (selected) {
            if (first == changed) {
                second.setSelected(false);
            } else {
                first.setSelected(false);
            }
        }
    }

    public void selectOption(int option) {
        // Values below 1 count as option 1 and values above 2 as option 2, so 0 selects the upper
        // button and 5 the lower one. The indicator goes to y 166 for option 1 and to y -7 for
        // option 2.
        boolean shifted = MathUtils.clamp(option, 1, 2) == 2;
        this.optionA.setSelected(!shifted);
        this.optionB.setSelected(shifted);
        this.indicator.setPosition(119, shifted ? -7 : 166);
    }

    public static final class OptionStyle {
        public Drawable background;
        public Drawable optionAUp;
        public Drawable optionADown;
        public Drawable optionBUp;
        public Drawable optionBDown;
        public Drawable indicatorIcon;
        public Label label;
    }
}
