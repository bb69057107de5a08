/*
 * Wraps a texture atlas file loaded through a libGDX AssetManager and looks up named regions in
 * it.
 */
package com.tornelor.assets.types;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class AtlasAsset extends ManagedAsset<TextureAtlas> {

    public AtlasAsset(AssetManager manager, String fileName) {
        super(manager, fileName, TextureAtlas.class);
    }

    public TextureAtlas.AtlasRegion findRegion(String txt) {
        // The atlas must already be loaded in the manager.
        return getAsset().findRegion(txt);
    }
}
