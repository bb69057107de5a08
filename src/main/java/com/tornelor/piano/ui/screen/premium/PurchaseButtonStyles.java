/*
 * Builds a PurchaseButton.ButtonStyle from a regular font, a bold font and two atlas regions,
 * "frame_white" for the background and "glare" for the sweep. Since findRegion returns null for an
 * unknown name, the checks make a missing region fail here rather than when a button is drawn.
 */
package com.tornelor.piano.ui.screen.premium;

import com.tornelor.assets.types.AtlasAsset;
import com.tornelor.font.FreeTypeFontAsset;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseButtonStyles {

    public static final PurchaseButton.ButtonStyle create(FreeTypeFontAsset fontRegular,
            FreeTypeFontAsset fontBold, AtlasAsset atlas) {
        Intrinsics.checkParameterIsNotNull(fontRegular, "fontRegular");
        Intrinsics.checkParameterIsNotNull(fontBold, "fontBold");
        Intrinsics.checkParameterIsNotNull(atlas, "atlas");
        PurchaseButton.ButtonStyle buttonStyle = new PurchaseButton.ButtonStyle();
        buttonStyle.setFontRegular(fontRegular);
        buttonStyle.setFontBold(fontBold);
        TextureAtlas.AtlasRegion frameRegion = atlas.findRegion("frame_white");
        Intrinsics.checkExpressionValueIsNotNull(frameRegion, "atlas.findRegion(\"frame_white\")");
        buttonStyle.setBackground(frameRegion);
        TextureAtlas.AtlasRegion glareRegion = atlas.findRegion("glare");
        Intrinsics.checkExpressionValueIsNotNull(glareRegion, "atlas.findRegion(\"glare\")");
        buttonStyle.setGlare(glareRegion);
        return buttonStyle;
    }
}
