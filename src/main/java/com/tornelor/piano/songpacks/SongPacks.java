/*
 * Stores, loads, lists and unpacks song packs. The pack catalogue is kept as Gson JSON in
 * SettingsStore. On first use, loadSongPacks seeds it from the bundled data/song_packs.json after
 * saveSongPacks stamps every song with its local MIDI path. getSongs loads the catalogue and
 * gathers one mode's songs whose MIDI files exist on disk, setting purchase state, file version
 * and ad lock on each. unzipSongPacks collects the pack archives that exist and extracts them on a
 * new thread, reporting to an UnzipListener and an Analyst.
 */
package com.tornelor.piano.songpacks;

import android.content.Context;

import com.tornelor.analytics.Analyst;
import com.tornelor.util.Platform;
import com.tornelor.lib.util.SongFiles;
import com.tornelor.lib.util.ZipUtils;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.analytics.AnalyticsEventsKt;
import com.tornelor.piano.content.models.ContentBundle;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.content.models.SongLockType;
import com.tornelor.piano.util.AdvancedModeType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SongPacks {

    /**
     * Paths are set before serializing so the stored JSON carries each song's local path. Both the
     * fun and the learning arrays of every pack are stamped.
     */
    public static void saveSongPacks(Context context, com.tornelor.piano.content.models.SongPacks packs,
                                     SettingsStore settings) {
        for (ContentBundle pack : packs.getPacks()) {
            setSongPaths(context, pack.getFunSongs(), AdvancedModeType.FUN, pack.getHash());
            setSongPaths(context, pack.getLearnSongs(), AdvancedModeType.LEARNING, pack.getHash());
        }
        settings.setSelectedKey(new Gson().toJson(packs));
    }

    private static void setSongPaths(Context context, Song[] songs, AdvancedModeType type, final String packHash) {
        if (songs != null) {
            for (int i = 0; i < songs.length; i++) {
                final Song song = songs[i];
                // The path depends on the pack hash, the mode and the song's position in its
                // array, so reordering a pack's songs changes which file each one points to. For
                // example, the third learning song uses index "2".
                String path = SongFiles.getMidiPath(context, packHash, type, String.valueOf(i));
                song.setLocalPath(path);
            }
        }
    }

    public static com.tornelor.piano.content.models.SongPacks loadSongPacks(Context context, SettingsStore settings) {
        // An empty or missing stored value means first run. The bundled catalogue is parsed, saved
        // with paths, and its first pack's hash is recorded with setLastUsed, which needs at least
        // one pack in the bundled file.
        String json = settings.getPlayerName();
        if (Platform.isNullOrEmpty(json)) {
            FileHandle fileHandle = Gdx.files.internal("data/song_packs.json");
            String fileContent = fileHandle.readString();
            final com.tornelor.piano.content.models.SongPacks packs = parseSongPacks(fileContent);
            saveSongPacks(context, packs, settings);
            settings.setLastUsed(packs.getPacks()[0].getHash());
            return packs;
        }
        // Later calls parse the stored JSON, which already carries the local paths set when it was
        // saved.
        com.tornelor.piano.content.models.SongPacks packs = parseSongPacks(json);
        return packs;
    }

    public static com.tornelor.piano.content.models.SongPacks parseSongPacks(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, com.tornelor.piano.content.models.SongPacks.class);
    }


    public static List<Song> getSongs(Context context,
                                      AdvancedModeType modeType,
                                      SettingsStore settings,
                                      boolean allowDevSongs,
                                      boolean proUnlocked,
                                      boolean isAdVersion) {
        List<Song> songs = new ArrayList<>();
        com.tornelor.piano.content.models.SongPacks packs = loadSongPacks(context, settings);
        for (ContentBundle pack : packs.getPacks()) {
            // Any mode other than FUN takes the pack's learning songs.
            Song[] packSongs = modeType == AdvancedModeType.FUN ? pack.getFunSongs() : pack.getLearnSongs();
            addSongs(modeType, songs, packSongs, settings, allowDevSongs, pack.isDevOnly(), proUnlocked, isAdVersion);
        }
        // Songs are sorted across all packs by Song's natural ordering, so the order of packs is
        // not kept.
        Collections.sort(songs);
        return songs;
    }

    public interface UnzipListener {
        void onUnzipStarted();
        void onUnzipFinished();
    }

    public static void unzipSongPacks(final Context c,
                                      final com.tornelor.piano.content.models.SongPacks packs,
                                      final UnzipListener listener,
                                      final Analyst analyst) {
        analyst.trackEvent("song_packs_unzip_started");

        final List<FileHandle> songZips = new ArrayList<>();
        boolean isDefault = packs.isDefault();
        for (ContentBundle pack : packs.getPacks()) {
            // Default packs come from the bundled sfx/default_bundle folder and others from the
            // app's songs directory, and both are named by pack hash.
            String path = isDefault ?
                "sfx/default_bundle/" + pack.getHash() + ".zip" :
                SongFiles.getSongsDir(c) + pack.getHash() + ".zip";
            final FileHandle file = Gdx.files.internal(path);
            // An archive is skipped only when neither the underlying java.io.File nor the internal
            // handle reports that it exists.
            if (!file.file().exists() && !file.exists()) {
                continue;
            }
            songZips.add(file);
        }

        // Extraction runs on a plain new thread, so listener callbacks arrive off the calling
        // thread.
        new Thread(() -> unzipInBackground(songZips, c, isDefault, packs, listener, analyst)).start();
    }

    private static void unzipInBackground(List<FileHandle> songZips,
                                          Context context,
                                          boolean isDefault,
                                          com.tornelor.piano.content.models.SongPacks packs,
                                          UnzipListener listener,
                                          Analyst analyst) {
        int packsUnzipped = 0;
        for (FileHandle songZip : songZips) {
            try {
                // Each archive is extracted into a folder named after its file name without the
                // .zip extension, which is the pack hash.
                String songFolder = SongFiles.getSongFolder(context, songZip.nameWithoutExtension());
                // Bundled archives are read through the FileHandle stream, and downloaded ones
                // through a FileInputStream on the real file.
                ZipUtils.unzip(isDefault ? songZip.read() : new FileInputStream(songZip.file()), songFolder);
                // Downloaded archives are deleted after a successful extraction, while bundled
                // ones are kept.
                if (!packs.isDefault()) {
                    songZip.file().delete();
                }
                packsUnzipped++;
            } catch (IOException e) {
                if (listener != null) {
                    listener.onUnzipStarted();
                }
            }
        }
        // The unzipped-versus-found counts are logged only when a listener is present.
        if (listener != null) {
            AnalyticsEventsKt.logSongPacksUnzip(analyst, packsUnzipped, songZips.size());
            listener.onUnzipFinished();
        }
    }

    public static String getDefaultSongTitle(AdvancedModeType modeType) {
        return modeType == AdvancedModeType.FUN ? "Jingle Bells" : "Twinkle Twinkle Little Star";
    }

    private static void addSongs(AdvancedModeType modeType,
                                 List<Song> songs,
                                 Song[] packSongs,
                                 SettingsStore settings,
                                 boolean allowDevSongs,
                                 boolean isDevOnly,
                                 boolean isProUnlocked,
                                 boolean isAdVersion) {
        // Dev-only packs are dropped unless dev songs are allowed, and a pack with no songs for
        // this mode adds nothing.
        if (!allowDevSongs && isDevOnly) {
            return;
        }
        if (packSongs == null) {
            return;
        }

        List<Song> songsToAdd = new ArrayList<>();
        for (Song song : packSongs) {
            // Songs whose MIDI file is not on disk are left out. getLocalPath must be non-null
            // here, which holds once saveSongPacks has stamped it.
            File file = new File(song.getLocalPath());
            if (file.exists()) {
                // Without the pro unlock, a learning song counts as purchased when the boolean
                // setting keyed by its display name says so. A song in any other mode counts as
                // purchased when that key is stored. Any song whose ads lock is UNLOCKED counts as
                // purchased too, and songs that are not purchased are left unmarked.
                if (!isProUnlocked) {
                    boolean purchased;
                    switch (modeType) {
                        case LEARNING:
                            purchased = settings.getBooleanForKey(song.getDisplayName());
                            break;
                        default:
                            purchased = settings.isKeyStored(song.getDisplayName());
                            break;
                    }
                    purchased = purchased || song.getAdsLock() == SongLockType.UNLOCKED;
                    if (purchased) {
                        song.markPurchased(true);
                    }
                } else {
                    song.markPurchased(true);
                }

                // The file version is read from settings per mode and display name.
                song.setFileVersion(settings.getAdvancedModeInt(modeType, song.getDisplayName()));

                // In the ad version, any song whose lock is locked or hidden is set to PREMIUM.
                if (song.getAdsLock().isLockedOrHidden() && isAdVersion) {
                    song.setAdsLock(SongLockType.PREMIUM);
                }

                songsToAdd.add(song);
            }
        }
        // Songs are appended in pack order, and getSongs sorts them afterwards.
        songs.addAll(songsToAdd);
    }
}
