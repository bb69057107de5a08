/*
 * Stacks a Button with a rotating Image on top and shows the image only while the button is
 * checked. Listeners added to this group are attached to the inner button.
 */
package com.tornelor.piano.ui.widget;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class RotatingToggle extends Group{

    /**
     * Custom toggle view
     */
    private Button button;

    /**
     * Our spinning image
     */
    private Image spinner;

    /**
     * We construct the custom button by blending two states into a group.
     * The actual button image and the spinner image.
     */
    public RotatingToggle(Drawable backgroundNormal, Drawable backgroundChecked,
                          Drawable spinnerSkin) {
        // backgroundChecked serves for both the pressed and the checked look.
        button = new Button(backgroundNormal, backgroundChecked, backgroundChecked);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                // The button's own click listener, added when it was built, toggles the state
                // first, so the spinner follows the new state.
                setSpinnerVisible(button.isChecked());
            }
        });

        spinner = new Image(spinnerSkin);
        // One full turn every 5 seconds, forever; origin 1 is Align.center so it turns about its
        // middle, and it ignores touches so taps reach the button.
        spinner.addAction(Actions.forever(Actions.rotateBy(360, 5)));
        spinner.setTouchable(Touchable.disabled);
        spinner.setOrigin(1);

        setSize(button.getWidth(), button.getHeight());
        spinner.setPosition(27, 13);
        setOrigin(1);

        addActor(button);
        addActor(spinner);
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
        // Setting the state in code does not run the click listener, so the spinner is updated
        // here as well.
        setSpinnerVisible(checked);
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    private void setSpinnerVisible(boolean visibility) {
        spinner.setVisible(visibility);
    }

    @Override
    public boolean addListener(EventListener listener) {
        // Forwards to the button, so outside listeners receive its events; the group itself gains
        // no listener.
        return button.addListener(listener);
    }
}
