/*
 * Builds keyboard-panel skins from a texture atlas in two variants that differ only in which
 * slider and scroll regions they look up; the minus and plus hint drawables are the same in both.
 * Each call creates a fresh PanelSkin.
 */
package com.tornelor.piano.ui.screen.mode;

import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.piano.ui.banner.KeyboardPanel.PanelSkin;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class PanelSkins {

  public static final PanelSkin createSkin(AtlasAsset atlas) {
    Intrinsics.checkParameterIsNotNull(atlas, "atlas");
    return buildSkin(atlas, false);
  }

  public static final PanelSkin createButtonSkin(AtlasAsset atlas) {
    Intrinsics.checkParameterIsNotNull(atlas, "atlas");
    return buildSkin(atlas, true);
  }

  // The button variant reads the regions that carry the "_but" / "erbuttom" suffixes.
  private static final PanelSkin buildSkin(AtlasAsset atlas, boolean withButtons) {
    PanelSkin skin = new PanelSkin();
    // With buttons, "slider_octave" becomes "slider_octave_but" and "scroll" becomes
    // "scrollerbuttom"; otherwise the base names are used.
    String suffix = withButtons ? "_but" : "";
    String scrollSuffix = withButtons ? "erbuttom" : "";
    skin.keyRegion = (TextureRegion) atlas.findRegion("slider_corner_left" + suffix);
    skin.keyMiddleRegion = (TextureRegion) atlas.findRegion("slider_octave" + suffix);
    skin.keyEndRegion = (TextureRegion) atlas.findRegion("slider_corner_right" + suffix);
    // The NinePatch keeps 10-pixel left and right borders fixed and stretches the middle; top and
    // bottom insets are zero, so height scales the whole region.
    skin.scrollDrawable = (Drawable) new NinePatchDrawable(
      new NinePatch((TextureRegion) atlas.findRegion("scroll" + scrollSuffix), 10, 10, 0, 0));
    skin.leftHintDrawable = (Drawable) new TextureRegionDrawable(
      (TextureRegion) atlas.findRegion("btn_minus_keyscroll"));
    skin.rightHintDrawable = (Drawable) new TextureRegionDrawable(
      (TextureRegion) atlas.findRegion("btn_plus_keyscroll"));
    return skin;
  }
}
