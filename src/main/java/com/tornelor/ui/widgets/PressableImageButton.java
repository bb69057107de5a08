/*
 * Makes a ToggleImageButton behave as a momentary button: it is deselected while pressed, then
 * selected again on release, which also reports a click.
 */
package com.tornelor.ui.widgets;

import com.tornelor.widgets.ToggleImageButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class PressableImageButton extends ToggleImageButton {
    public PressableImageButton(final Image selectedImage, final Image unselectedImage) {
        this(0, 0, selectedImage, unselectedImage, null, null);
    }

    private PressableImageButton(
            float x, float y,
            final Image selectedImage, final Image unselectedImage,
            SelectionListener selectionListener, ClickListener2 clickListener2
    ) {
        super(0, 0, selectedImage, unselectedImage, null, null);
    }

    @Override
    protected final InputListener createInputListener() {
        // touchDown returns true so this listener receives the matching touchUp.
        return new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                setSelected(false);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // touchUp runs whether or not the pointer is still over the button, so a drag off
                // it still counts as a click.
                setSelected(true);
                ClickListener2 clickListener2 = getClickListener();
                if (clickListener2 != null) clickListener2.onClick(PressableImageButton.this);
            }
        };
    }
}
