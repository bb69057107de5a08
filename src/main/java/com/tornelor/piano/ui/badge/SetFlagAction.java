/*
 * Sets the given flag's set field on its first act call and returns true, so the action ends at
 * once.
 */
package com.tornelor.piano.ui.badge;

import com.badlogic.gdx.scenes.scene2d.Action;

final class SetFlagAction extends Action {
    final FlagState.Flag flag;

    SetFlagAction(FlagState.Flag flag) {
        this.flag = flag;
    }

    public final boolean act(float delta) {
        this.flag.set = true;
        return true;
    }
}
