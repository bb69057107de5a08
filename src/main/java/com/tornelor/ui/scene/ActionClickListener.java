package com.tornelor.ui.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.jvm.functions.Function0;

/**
 * Runs the action on a completed click. The action is invoked without a null check, so it must be
 * non-null.
 */
public final class ActionClickListener extends ClickListener {
    final Function0 action;

    ActionClickListener(Function0 action) {
        super();
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Skip the click when a new touch started in the same frame
        if (!Gdx.input.justTouched()) {
            action.invoke();
        }

    }
}
