/*
 * Combines a background and an image into one drawable whose minimum size covers both, so layouts
 * reserve room for the larger of the two.
 */
package com.tornelor.moreapps.cards.carousel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Drawable that draws a background over its whole bounds and an image,
 * at the image's minimum size, at the top of it.
 */
public final class LayeredDrawable extends BaseDrawable {
   private final Drawable background;
   private Drawable image;

   public final void setImage(Drawable image) {
      Intrinsics.checkParameterIsNotNull(image, "<set-?>");
      this.image = image;
   }

   public void draw(Batch batch, float x, float y, float width, float height) {
      this.background.draw(batch, x, y, width, height);
      Drawable current = this.image;
      float imageHeight = this.image.getMinHeight();
      // The image is drawn at x, and y + height − imageHeight puts its top edge on the top of the
      // bounds, since y grows upward. For example, with bounds 200 high and an image 50 high, the
      // image is drawn from y + 150.
      current.draw(batch, x, y + height - imageHeight, this.image.getMinWidth(), this.image.getMinHeight());
   }

   public LayeredDrawable(Drawable bg, Drawable image) {
      super();
      Intrinsics.checkParameterIsNotNull(bg, "bg");
      Intrinsics.checkParameterIsNotNull(image, "image");
      this.background = bg;
      this.image = image;
      // The minimum size is computed once, here. setImage does not recompute it.
      this.setMinWidth(Math.max(this.image.getMinWidth(), this.background.getMinWidth()));
      this.setMinHeight(Math.max(this.image.getMinHeight(), this.background.getMinHeight()));
   }
}
