/*
 * Plays music tracks through libgdx, driven by the Tracker calls, with tracks held in an
 * insertion-ordered map keyed by file name. logViewOf loads a track synchronously and stores it
 * only if loading succeeds. logClickOf plays a stored track and records it as current, and
 * logClick stops the current one. logInstallOf stops and drops a single track, while logInstall
 * unloads every stored track but keeps the entries.
 */
package com.tornelor.moreapps.gdx.player;

import com.tornelor.assets.types.MusicAsset;
import com.tornelor.moreapps.tracking.Tracker;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Libgdx implementation of Tracker, playing music loaded through the libgdx AssetManager.
 */
public final class MusicPlayer implements Tracker {

    private final AssetManager assetManager;
    private final Map<String, MusicAsset> tracks;

    public MusicPlayer(AssetManager assetManager) {

        this.assetManager = assetManager;

        tracks = new LinkedHashMap();
    }

    private String currentKey;
    
    @Override
    public void logView() {
        // Nothing to prepare, tracks are loaded one by one
    }

    @Override
    public void logViewOf(String file) {

        MusicAsset musicAsset = tracks.get(file);
        if (musicAsset == null) {
            musicAsset = new MusicAsset(assetManager, file);
        }

        if (!musicAsset.isLoaded()) {
            musicAsset.load();

            try {
                // Blocks until this asset is loaded; if that throws, the track is logged as
                // missing and stays out of the map, so later plays of it do nothing.
                assetManager.finishLoadingAsset(musicAsset.getFileName());
                tracks.put(file, musicAsset);
            } catch (Exception e) {
                Gdx.app.log("MoreApps player", "Music " + file + " not found");
            }
        }
    }

    @Override
    public void logClickOf(String file) {

        // Set before the lookup, so an unknown file still becomes current and a later logClick
        // finds nothing to stop.
        this.currentKey = file;
        MusicAsset musicAsset = tracks.get(file);
        if (musicAsset == null) {
            return;
        }

        Music asset = musicAsset.getAsset();
        if (asset == null) {
            return;
        }

        asset.play();
    }

    @Override
    public void logClick() {
        if (currentKey == null) {
            return;
        }

        MusicAsset currentlyPlaying = tracks.get(currentKey);
        if (currentlyPlaying != null && currentlyPlaying.isLoaded()) {
            currentlyPlaying.getAsset().stop();
        }
    }

    @Override
    public void logInstall() {
        Iterator iterator = tracks.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ((MusicAsset)entry.getValue()).unload();
        }
    }

    @Override
    public void logInstallOf(String name) {
        MusicAsset currentlyPlaying = tracks.get(name);
        if (currentlyPlaying != null) {
            if (currentlyPlaying.isLoaded()) {
                Music asset = currentlyPlaying.getAsset();
                asset.stop();
                // onLoaded is called on the asset after it is stopped; the entry is then removed
                // whether or not it was loaded.
                currentlyPlaying.onLoaded();
            }
            tracks.remove(name);
        }
    }
}
