/*
 * Static helpers for libGDX scene2d actors, labels and groups. They center and align one actor
 * against another, fit label text to a width, build images and nine-patches from regions, create
 * scale actions and clear actions before removal. centerIn combines the two axis aligners,
 * fitTextWidth uses the private scaled-width reader and the preferred-size fitter, and the
 * nine-patch image builder goes through two private factories. Positions are read and written in
 * each actor's parent coordinates, with no scale or rotation applied.
 */
package com.tornelor.piano.util;

import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.ui.scene.ActorGroupUtils;
import com.tornelor.piano.ui.screen.BaseScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.Arrays;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ActorExtensionsKt {
  /**
   * Matches the receiver's center to actor's center on both axes; a null actor leaves the receiver
   * in place, because each aligner skips null.
   */
  public static final void centerIn(Actor receiver$0, Actor actor) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    alignCenterX(receiver$0, actor);
    alignCenterY(receiver$0, actor);
  }

  /**
   * Divides in float, so s = 3 and e = 4 give a scale of 0.75; e = 0 gives an infinite or NaN
   * scale.
   */
  public static final void setLabelFontScale(Label receiver$0, int s, int e) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    receiver$0.setFontScale(s / (float) e);
  }

  /**
   * Width times horizontal font scale; fitTextWidth compares this value with its limit.
   */
  private static final float getScaledWidth(Label receiver$0) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    return receiver$0.getWidth() * receiver$0.getFontScaleX();
  }

  public static final void fitToPreferredSize(Label receiver$0) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    receiver$0.setSize(receiver$0.getPrefWidth(), receiver$0.getPrefHeight());
  }

  /**
   * A null group or child list does nothing; only direct children change, not deeper descendants.
   */
  public static final void setChildrenVisible(Group receiver$0, boolean status) {
    if (receiver$0 != null) {
      SnapshotArray<Actor> children = receiver$0.getChildren();
      if (children != null) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
          Actor actor = (Actor) it.next();
          Intrinsics.checkExpressionValueIsNotNull(actor, "it");
          actor.setVisible(status);
        }
      }
    }
  }

  public static final Label createEmptyLabel(Label.LabelStyle style) {
    Intrinsics.checkParameterIsNotNull(style, "style");
    return new Label((CharSequence) "", style);
  }

  /**
   * Adds the actors to the stage root through ActorGroupUtils, passing a copy of the varargs
   * array; a null stage fails the check, while a null root is skipped silently.
   */
  public static final void addActors(BaseScreen<?> receiver$0, Actor... actors) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(actors, "actors");
    Stage stage = receiver$0.getStage();
    Intrinsics.checkExpressionValueIsNotNull(stage, "stage");
    Group root = stage.getRoot();
    if (root != null) {
      ActorGroupUtils.addActors(root, Arrays.copyOf(actors, actors.length));
    }
  }

  public static final Image createImage(AtlasAsset receiver$0, String regionName) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(regionName, "regionName");
    return new Image((TextureRegion) receiver$0.findRegion(regionName));
  }

  public static final Action createScaleAction(float scaleXY) {
    ScaleToAction action = Actions.scaleTo(scaleXY, scaleXY);
    Intrinsics.checkExpressionValueIsNotNull(action, "Actions.scaleTo(scaleXY, scaleXY)");
    return action;
  }

  public static final Action createTimedScaleAction(float scaleXY, float duration) {
    ScaleToAction action = Actions.scaleTo(scaleXY, scaleXY, duration);
    Intrinsics.checkExpressionValueIsNotNull(action, "Actions.scaleTo(scaleXY, scaleXY, duration)");
    return action;
  }

  /**
   * Multiplies the current size, so 200 by 50 with scale 0.5 becomes 100 by 25; a null actor is
   * ignored.
   */
  public static final void scaleSize(Actor receiver$0, float scale) {
    if (receiver$0 != null) {
      receiver$0.setWidth(receiver$0.getWidth() * scale);
      receiver$0.setHeight(receiver$0.getHeight() * scale);
    }
  }

  /**
   * Walks child Groups depth first and calls clearActions on each non-Group descendant it reaches.
   */
  public static final void clearActionsRecursively(Group receiver$0) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    SnapshotArray<Actor> children = receiver$0.getChildren();
    Intrinsics.checkExpressionValueIsNotNull(children, "children");
    Iterator it = children.iterator();
    while (it.hasNext()) {
      Actor child = (Actor) it.next();
      if (child instanceof Group) {
        clearActionsRecursively((Group) child);
      } else {
        child.clearActions();
      }
    }
  }

  /**
   * Clears actions first, so the actor carries no pending actions if it is later added to a stage
   * again.
   */
  public static final void clearAndRemove(Actor receiver$0) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    receiver$0.clearActions();
    receiver$0.remove();
  }

  public static final void clearAndRemoveGroup(Group receiver$0) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    clearActionsRecursively(receiver$0);
    receiver$0.remove();
  }

  /**
   * Inclusive bounds test in parent coordinates that ignores scale and rotation: an actor at (10,
   * 20) sized 100 by 50 contains (110, 70) but not (111, 70).
   */
  public static final boolean containsPoint(Actor receiver$0, float screenX, float screenY) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    float startX = receiver$0.getX();
    float endX = receiver$0.getX() + receiver$0.getWidth();
    if (screenX >= startX && screenX <= endX) {
      float startY = receiver$0.getY();
      float endY = receiver$0.getY() + receiver$0.getHeight();
      if (screenY >= startY && screenY <= endY) {
        return true;
      }
    }
    return false;
  }

  public static final float halfDifference(float first, float second) {
    return (first - second) / 2;
  }

  public static final float centeredOffset(float outer, float inner) {
    return (outer - inner) / 2;
  }

  /**
   * Vertical offset that centers elementActor inside mainActor: heights of 100 and 40 give 30.
   */
  public static final float getVerticalCenterOffset(Actor mainActor, Actor elementActor) {
    Intrinsics.checkParameterIsNotNull(mainActor, "mainActor");
    Intrinsics.checkParameterIsNotNull(elementActor, "elementActor");
    return halfDifference(mainActor.getHeight(), elementActor.getHeight());
  }

  /**
   * Offsets are measured from actor's origin, and actor's own position is not added, so this
   * centers a receiver placed inside actor. Sizes of 100 by 50 and 40 by 20 give (30, 15). A null
   * on either side does nothing.
   */
  public static final void centerOn(Actor receiver$0, Actor actor) {
    if (receiver$0 != null && actor != null) {
      float centerOffsetX = halfDifference(actor.getWidth(), receiver$0.getWidth());
      float centerOffsetY = halfDifference(actor.getHeight(), receiver$0.getHeight());
      receiver$0.setPosition(centerOffsetX, centerOffsetY);
    }
  }

  public static final void matchSize(Actor receiver$0, Actor actor) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    if (actor != null) {
      receiver$0.setSize(actor.getWidth(), actor.getHeight());
    }
  }

  /**
   * Lines up both centers: an actor at x 10 with width 100 and a receiver of width 40 give 10 + 50
   * - 20 = 40.
   */
  public static final void alignCenterX(Actor receiver$0, Actor actor) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    if (actor != null) {
      receiver$0.setX((actor.getX() + (actor.getWidth() / 2)) - (receiver$0.getWidth() / 2));
    }
  }

  /**
   * Centers within a fixed span of 1136 units starting at x 0, whatever the parent's width; a
   * width of 136 gives x 500.
   */
  public static final void centerHorizontally(Actor receiver$0) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    receiver$0.setX((1136.0F - receiver$0.getWidth()) / 2);
  }

  public static final void alignCenterY(Actor receiver$0, Actor actor) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    if (actor != null) {
      receiver$0.setY((actor.getY() + (actor.getHeight() / 2)) - (receiver$0.getHeight() / 2));
    }
  }

  /**
   * Keeps the current font scale when the scaled width fits. Otherwise it divides maxWidth by the
   * label's current width, so width 200 at scale 1 with limit 150 gives 0.75. The label is then
   * resized to its new preferred size.
   */
  public static final void fitTextWidth(Label receiver$0, float maxWidth) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    float defaultScale = receiver$0.getFontScaleX();
    if (getScaledWidth(receiver$0) > maxWidth) {
      defaultScale = maxWidth / receiver$0.getWidth();
    }
    receiver$0.setFontScale(defaultScale);
    fitToPreferredSize(receiver$0);
  }

  /**
   * Builds a tinted image from a nine-patch with fixed 5-unit borders on every side of the region.
   */
  public static final Image createNinePatchImage(TextureRegion receiver$0, Color color, int nin) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(color, "color");
    return createTintedNinePatchImage(receiver$0, color, 5, 5, 5, 5);
  }

  private static final Image createTintedNinePatchImage(TextureRegion receiver$0, Color color,
                                                        int left, int right, int top, int bottom) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    Intrinsics.checkParameterIsNotNull(color, "color");
    NinePatch ninePatch = createNinePatch(receiver$0, left, right, top, bottom);
    ninePatch.setColor(color);
    return new Image(ninePatch);
  }

  private static final NinePatch createNinePatch(TextureRegion receiver$0, int left, int right, int top, int bottom) {
    Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
    return new NinePatch(receiver$0, left, right, top, bottom);
  }
}
