/*
 * Plays a burst on each card variant and adds it behind the group's other children. Each variant
 * shows at 0.8 alpha, grows while fading, collapses to zero scale and is removed. Variant i reads
 * SCALES[i] and uses ALPHAS[i] as its fade-out duration, so variants must have at most two
 * entries.
 */
package com.tornelor.piano.feedback;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FeedbackAnimator {

  private static final float[] SCALES = { 1.6f, 2.2f };
  private static final float[] ALPHAS = { 0.6f, 0.5f };

  static void animate(Group group, Actor[] variants) {
    int i = 0;
    for (int len = variants.length; i < len; i++) {
      Actor actor = variants[i];
      actor.setScale(1f, 1f);
      actor.clearActions();

      // The origin is centred horizontally and a quarter of the way up, so the growth is mostly
      // upward.
      actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.25f);
      actor.addAction(
          Actions.sequence(
              Actions.alpha(0.8f),
              Actions.parallel(
                  Actions.scaleTo(SCALES[i], SCALES[i], 0.16f, Interpolation.pow2In),
                  Actions.fadeOut(ALPHAS[i])),
              Actions.scaleTo(0f, 0f, 0.16f),
              Actions.removeActor()));

      group.addActor(actor);
      actor.toBack();
    }
  }
}
