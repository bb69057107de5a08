/*
 * Typed reference that has the AssetManager load the file as libGDX Music rather than Sound.
 */
package com.tornelor.assets.types;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

public final class MusicAsset extends ManagedAsset<Music> {

    public MusicAsset(AssetManager manager, String fileName) {
        super(manager, fileName, Music.class);
    }
}
