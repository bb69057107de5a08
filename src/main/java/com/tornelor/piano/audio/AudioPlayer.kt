/*
 * Loads sound files through a shared AssetManager into a map keyed by lowercase base name, and
 * plays a sound by that key through a SoundQueue. preload is the only way sounds enter the map, so
 * play on a note that was never preloaded does nothing. stopAll and dispose work beside the queue:
 * one stops every Sound the manager holds, the other unloads each asset in the map and empties it.
 */
package com.tornelor.piano.audio

import com.tornelor.assets.types.SoundAsset
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ArrayMap
import com.badlogic.gdx.utils.Disposable
import com.badlogic.gdx.utils.Timer
import java.util.Locale

/**
 * The parameter is nullable, but init rejects null.
 */
class AudioPlayer(private val assetManager: AssetManager?) : LifecycleListener, Disposable {
    private val sounds = ArrayMap<String, SoundAsset>()

    private var player: SoundQueue? = null

    init {
        if (assetManager == null) {
            throw IllegalArgumentException("Asset manager can not be null")
        }
        // Playback runs from construction. pause() drops the queue and resume() starts a new one.
        player = SoundQueue()
        player?.startPlayback()
    }

    fun play(note: String) {
        if (player == null) {
            return
        }
        // Keys are lowercase file names without extension. Notes that were never loaded are
        // ignored.
        val sound = sounds.get(note)?.asset
        if (sound != null) {
            player?.play(sound, note, 100.0f)
        }
    }

    fun stopAll() {
        // Stops every Sound held by the asset manager, not only the ones in this map.
        val sounds = assetManager?.getAll(Sound::class.java, Array<Sound>()) ?: Array<Sound>()
        for (sound in sounds) {
            sound.stop()
        }
    }

    override fun dispose() {
        // Clears all tasks on the global Timer instance, not just this manager's.
        Timer.instance().clear()
        // Each asset is unloaded before the map is cleared; afterwards play finds nothing until
        // preload runs again.
        for (sound in sounds.values()) {
            sound.unload()
        }
        sounds.clear()
    }

    /**
     * Does nothing while a queue is running, so a resume without an earlier pause never starts a
     * second queue.
     */
    override fun resume() {
        if (player == null) {
            player = SoundQueue()
            player?.startPlayback()
        }
    }

    override fun pause() {
        player?.let {
            it.stopPlayback()
            // A null player makes playNote a no-op until resume().
            player = null
        }
    }

    fun preload(path: String) {
        val assetFile = Gdx.files.internal(path)
        // A directory is walked depth first and each file below it is keyed by its base name
        // alone, so the folder a file sits in plays no part in the key.
        if (assetFile.isDirectory) {
            val files = assetFile.list()
            for (file in files) {
                preload(file.path())
            }
        } else {
            if (sounds.get(assetFile.nameWithoutExtension()) != null) {
                return
            }
            val soundAsset = SoundAsset(assetManager, assetFile.path())
            soundAsset.load()
            // A fixed locale keeps the lowercasing independent of the device locale.
            val name = assetFile.nameWithoutExtension().lowercase(Locale.ENGLISH)
            sounds.put(name, soundAsset)
        }
    }
}
