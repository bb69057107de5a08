/*
 * Turns an atlas region into a SpriteDrawable through an AtlasSprite, which keeps the region's
 * packing offsets and original size.
 */
package com.tornelor.moreapps.cards.view;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class SpritesKt {
   public static final SpriteDrawable toSpriteDrawable(TextureAtlas.AtlasRegion receiver) {
      Intrinsics.checkParameterIsNotNull(receiver, "receiver$0");
      return new SpriteDrawable(new TextureAtlas.AtlasSprite(receiver));
   }
}
