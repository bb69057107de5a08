package com.tornelor.piano.contracts;

import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.ui.screen.complete.ScoreModelImpl;

import kotlin.Unit;

/**
 * Holds the current song and active screen; runWhenReady defers work until isReady returns true.
 */
public interface ScreenController {
    Song getCurrentModel();

    boolean isReady();

    ScoreModelImpl getActiveScreen();

    void runWhenReady(kotlin.jvm.functions.Function0<Unit> callback);

    void setActiveScreen(ScoreModelImpl scoreModelImpl);

    void setCurrentModel(Song song);

    void reload();

    void release();
}
