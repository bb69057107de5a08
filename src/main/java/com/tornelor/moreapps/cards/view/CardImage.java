/*
 * An Image whose touch area extends 25 units beyond its bounds on every side, with an optional
 * click action.
 */
package com.tornelor.moreapps.cards.view;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;
import kotlin.Unit;

public final class CardImage extends Image {
   
   public static final Companion Companion = new Companion((byte) 0);
   /**
    * The hit ranges are in local coordinates, from −25 to size + 25 on each axis. They are
    * computed from the drawable's size at construction, so later resizing does not change them.
    */
   private final ClosedFloatingPointRange<Float> xRange;
   private final ClosedFloatingPointRange<Float> yRange;

   /**
    * Returns this when the point lies inside both enlarged ranges, and null otherwise. For
    * example, x = −20 on a 100-wide image still hits.
    */
   public final Actor hit(float x, float y, boolean touchable) {
      return (Actor)(touchable
            && this.isTouchable()
            && this.xRange.contains(Float.valueOf(x))
            && this.yRange.contains(Float.valueOf(y))
            ? this
            : null);
   }

   public final void setOnClick(final kotlin.jvm.functions.Function0<Unit> action) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      // Each call adds another listener, so actions set earlier keep firing as well.
      this.addListener((EventListener)(new ClickListener() {
         public void clicked(InputEvent event, float x, float y) {
            action.invoke();
         }
      }));
   }

   public CardImage(Drawable drawable) {
      super(drawable);
      this.xRange = RangesKt.rangeTo(-25.0F, this.getWidth() + 25.0F);
      this.yRange = RangesKt.rangeTo(-25.0F, this.getHeight() + 25.0F);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
