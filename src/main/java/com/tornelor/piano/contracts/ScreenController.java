package com.tornelor.piano.contracts;

import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.ui.screen.complete.ScoreModelImpl;

import kotlin.Unit;

/**
 * Holds the current song and its score model; runWhenReady defers work until isReady returns true.
 */
public interface ScreenController {
    Song getCurrentSong();

    boolean isReady();

    ScoreModelImpl getScoreModel();

    void runWhenReady(kotlin.jvm.functions.Function0<Unit> callback);

    void setScoreModel(ScoreModelImpl scoreModelImpl);

    void setCurrentSong(Song song);

    void reload();

    void release();
}
