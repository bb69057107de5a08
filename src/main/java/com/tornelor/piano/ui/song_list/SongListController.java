package com.tornelor.piano.ui.song_list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tornelor.analytics.Analyst;
import com.tornelor.download.SongPacksDownloader;
import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.features.FeatureContainer;
import com.tornelor.piano.features.PianoGeneralFeature;
import com.tornelor.piano.features.SongListFeatureFirebaseImpl;
import com.tornelor.piano.features.UnlockSongFeature;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.songpacks.SongPacks;
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData;
import com.tornelor.piano.ui.song_list.adapter.SongListAdapter;
import com.tornelor.piano.ui.song_list.adapter.SongListLoadMoreAdapter;
import com.tornelor.piano.util.AdvancedModeType;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * The Android song list that BaseActivity lays over the game, in fun or learn mode: a RecyclerView
 * over SongListAdapter with the songs of the catalog by lock type. A free song starts in the game, a
 * locked one opens the split screen.
 */
public final class SongListController implements SongListAdapter.SongListCallbacks {
    private final BaseActivity activity;
    private final SettingsStore settings;
    private final SongListFeatureFirebaseImpl songListFeature;
    private final SongListAdapter adapter;
    private final SongListLoadMoreAdapter loadMoreAdapter;
    private RecyclerView listView;
    /** The songs of the last mode loaded, found by name before the list has them. */
    private volatile List<Song> loadedSongs = Collections.emptyList();
    private volatile AdvancedModeType loadedMode;
    private final SongPacksDownloader downloader;

    public SongListController(BaseActivity activity,
                              FeatureContainer<PianoGeneralFeature> generalFeature,
                              SettingsStore settings,
                              SongListFeatureFirebaseImpl songListFeature,
                              Analyst analyst,
                              FeatureContainer<UnlockSongFeature> unlockSongFeature) {
        this.activity = activity;
        this.settings = settings;
        this.songListFeature = songListFeature;
        this.adapter = new SongListAdapter(activity, activity.getGame(), this);
        this.adapter.setHeaderVisible(unlockSongFeature.getFeature().getUseUnlockTextForPremiumSongButton());
        this.loadMoreAdapter = new SongListLoadMoreAdapter(activity, adapter, 0);
        // The bundled packs are unpacked where the list looks for each song's file.
        SongPacks.unzipSongPacks(activity, SongPacks.loadSongPacks(activity, settings), null, analyst);
        // The content server's packs are fetched, unzipped and saved over them; an open list then reloads.
        SongPacksDownloader.contentHost = activity.getString(R.string.song_packs_content_host);
        downloader = new SongPacksDownloader(activity, settings, generalFeature, analyst);
        downloader.setListener(success -> {
            if (success && isOpen()) setListMode(loadedMode);
        });
        downloader.startDownload();
    }

    /**
     * Loads the songs of the mode and opens the list over the game.
     */
    public final void setSongMode(AdvancedModeType mode) {
        setListMode(mode);
        activity.runOnUiThread(this::open);
    }

    /**
     * Loads the songs of the mode into the list without opening it.
     */
    public final void setListMode(AdvancedModeType mode) {
        List<Song> songs = SongPacks.getSongs(activity, mode, settings, false,
                AppUtils.isPremium(activity), songListFeature.getHasNoRewardedSongs());
        loadedSongs = songs;
        loadedMode = mode;
        activity.runOnUiThread(() -> {
            adapter.setSongs(mode, songs);
            adapter.setMode(mode);
            loadMoreAdapter.onHideLoadMore();
        });
    }

    public final void lockPremiumSongs(boolean locked) {
        adapter.setShowLocked(locked);
        activity.runOnUiThread(adapter::notifyDataSetChanged);
    }

    public final void selectSong(Song song) {
        activity.runOnUiThread(() -> adapter.selectSong(song));
    }

    public final void selectSong(int index) {
        List<Song> songs = adapter.getCurrentSongs();
        if (index >= 0 && index < songs.size()) {
            selectSong(songs.get(index));
        }
    }

    public final Song findSong(String name) {
        for (Song song : loadedSongs) {
            if (song.getDisplayName().equalsIgnoreCase(name)) {
                return song;
            }
        }
        return null;
    }

    public final Song getSelectedSong() {
        List<Song> songs = adapter.getCurrentSongs();
        int position = adapter.getSelectedPosition();
        int index = position > 0 ? position - 1 : 0;
        return index < songs.size() ? songs.get(index) : null;
    }

    /** The song after the selected one in the list, or null after the last. */
    public final Song getNextSong() {
        List<Song> songs = adapter.getCurrentSongs();
        int index = songs.indexOf(getSelectedSong()) + 1;
        return index < songs.size() ? songs.get(index) : null;
    }

    public final void clearSelection() {
        activity.runOnUiThread(adapter::clearSelection);
    }

    public final boolean isOpen() {
        return listView != null && listView.getParent() != null;
    }

    public final void close() {
        activity.runOnUiThread(() -> {
            adapter.stopPreview();
            if (listView != null) {
                ((ViewGroup) listView.getParent()).removeView(listView);
                listView = null;
            }
        });
    }

    /**
     * Takes the back press while the list is open and closes it.
     */
    public final Boolean handleBackPress() {
        if (!isOpen()) {
            return false;
        }
        close();
        return true;
    }

    public final void onResume() {
        adapter.notifyDataSetChanged();
    }

    public final void onDestroy() {
        adapter.stopPreview();
        downloader.unregister();
    }

    private void open() {
        if (isOpen()) {
            return;
        }
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(loadMoreAdapter);
        activity.getTouchLayout().addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        listView = view;
    }

    @Override
    public void onPlaySong(AdvancedModeType mode, MidiRecord midiSong, Song song) {
        close();
        activity.postToGame(() -> {
            if (mode == AdvancedModeType.LEARNING) {
                activity.getGame().startScoring(midiSong, song);
            } else {
                // The list lay over the main screen: leaving it, the route is the main screen's again
                // (going to MAIN with the list's route on top would bounce between the two).
                activity.getGame().gameScreenManager.popScreenFromStack();
                activity.getGame().onNoteHit(midiSong);
            }
        });
    }

    @Override
    public void onSongMissing(AdvancedModeType mode, String songName) {
    }

    @Override
    public void onLockedSongClick(Song song, SplitScreenData data) {
        activity.getSplitScreen().show(data, () -> {
            song.markPurchased(true);
            activity.runOnUiThread(adapter::notifyDataSetChanged);
            return Unit.INSTANCE;
        });
    }
}
