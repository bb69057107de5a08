/*
 * Texture reference loaded through an AssetManager; applySettings applies the stored min and mag
 * filters, both linear, to the loaded texture.
 */
package com.tornelor.assets.types;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public final class TextureAsset extends ManagedAsset<Texture> {

    private Texture.TextureFilter minFilter;
    private Texture.TextureFilter magFilter;

    public TextureAsset(AssetManager manager, String fileName) {
        super(manager, fileName, Texture.class);

        minFilter = Texture.TextureFilter.Linear;
        magFilter = Texture.TextureFilter.Linear;
    }

    /**
     * Call only after loading completes, because getAsset reads the texture from the manager.
     */
    @Override
    public void applySettings() {
        getAsset().setFilter(minFilter, magFilter);
    }
}
