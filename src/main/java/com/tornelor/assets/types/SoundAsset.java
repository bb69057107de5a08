/*
 * Typed reference that has the AssetManager load the file as a libGDX Sound rather than Music.
 */
package com.tornelor.assets.types;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

public final class SoundAsset extends ManagedAsset<Sound> {

    public SoundAsset(AssetManager manager, String fileName) {
        super(manager, fileName, Sound.class);
    }
}
