/*
 * A key view that shows its image as a short flash each time its state is set. Construction leaves
 * it transparent and detached, so nothing shows until the first setActive call.
 */
package com.tornelor.piano.feedback;

import com.tornelor.piano.util.ActorExtensionsKt;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class FadeInFeedback extends NoteFeedback {

  @Override public final void reset() {
    super.reset();
    getImage().getColor().a = 0f;
  }

  public FadeInFeedback(Drawable inactive, Drawable active) {
    super(inactive, active);
    reset();

    ActorExtensionsKt.clearAndRemove(getImage());
  }

  @Override public final void setActive(boolean active) {
    reset();
    super.setActive(active);

    Image image = getImage();
    addActor(image);
    // Dropping a flash that is still running makes quick repeated calls restart the sequence
    // instead of stacking actions.
    image.clearActions();

    image.addAction(
        Actions.sequence(
            Actions.scaleTo(1f, 1f),
            Actions.fadeIn(0.1f),
            Actions.delay(0.1f),
            Actions.parallel(
                Actions.fadeOut(0.2f),
                Actions.scaleTo(0.7f, 0.7f, 0.2f)),
            Actions.removeActor()));
  }
}
