/*
 * Adapts a BaseActivity to the NavigationHost contract by mapping each navigation call onto the
 * activity's mode switch, song list, split screen and game. show and hide switch between FUN and
 * LEARNING mode, isShowing and navigate work on the song list, and canGoBack and goBack work on
 * the split screen. setListener shows the split screen with a callback that builds a MIDI record
 * for the chosen song and passes it to openPromoSong, which either starts the song directly or
 * starts scoring. All state lives in the activity; this class only holds the reference.
 */
package com.tornelor.resolver;

import com.tornelor.piano.BaseActivity;
import com.tornelor.piano.analytics.completeandpromosongevent.PromoSongScreenEventSource;
import com.tornelor.piano.exceptions.NoMidiFileException;
import com.tornelor.piano.navigation.NavigationHost;
import com.tornelor.piano.navigation.ScreenNavigator;
import com.tornelor.piano.navigation.ScreenRoute;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.ui.screen.splitscreen.SplitScreenData;
import com.tornelor.piano.ui.song_list.SongListController;
import com.tornelor.piano.util.AdvancedModeType;
import com.tornelor.piano.util.MidiSongFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdvancedModeScreen implements NavigationHost {
    private final BaseActivity activity;

    @Override
    public final void show() {
        this.activity.selectMode(AdvancedModeType.FUN);
    }

    @Override
    public final void hide() {
        this.activity.selectMode(AdvancedModeType.LEARNING);
    }

    @Override
    public final void navigate(ScreenRoute nextScreen) {
        Intrinsics.checkParameterIsNotNull(nextScreen, "nextScreen");
        // The song list is closed for every route; only MAIN also schedules a screen change.
        this.activity.getSongList().close();
        if (nextScreen == ScreenRoute.MAIN) {
            // The screen change is queued through postToGame instead of running here, and the
            // activity is read again through getActivity when the task runs.
            this.activity.postToGame((Runnable)(new Runnable() {
                @Override
                public final void run() {
                    AdvancedModeScreen.getActivity(AdvancedModeScreen.this).getGame().gameScreenManager.goTo(ScreenRoute.MAIN);
                }
            }));
        }

    }

    @Override
    public final boolean isShowing() {
        SongListController songListManager = this.activity.getSongList();
        Intrinsics.checkExpressionValueIsNotNull(songListManager, "activity.songListManager");
        return songListManager.isOpen();
    }

    @Override
    public final boolean canGoBack() {
        // Back navigation is offered only while the split screen is visible, which is the state
        // goBack's resume acts on.
        return this.activity.getSplitScreen().isVisible();
    }

    @Override
    public final void goBack() {
        this.activity.getSplitScreen().resume();
    }

    @Override
    public final void setListener(final SplitScreenData splitScreenData) {
        Intrinsics.checkParameterIsNotNull(splitScreenData, "splitScreenData");
        // Zero-argument Kotlin function object handed to the split screen as its Function0
        // callback.
        final class SplitScreenAction extends Lambda implements Function0 {
            SplitScreenAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                MidiRecord record;
                try {
                    // A song without a MIDI file makes createMidiSong throw NoMidiFileException,
                    // and the callback then returns without opening anything.
                    record = MidiSongFactory.createMidiSong(splitScreenData.getSong());
                } catch (NoMidiFileException e) {
                    return Unit.INSTANCE;
                }

                AdvancedModeScreen.openPromoSong(AdvancedModeScreen.this, splitScreenData.getSong(), record, splitScreenData.getSource());
                return Unit.INSTANCE;
            }
        }
        this.activity.getSplitScreen().show(splitScreenData, (Function0)(new SplitScreenAction()));
    }

    /**
     * Static entry point used by the split-screen callback; the source picks the branch, and song
     * is passed on only in the scoring branch.
     */
    public static final void openPromoSong(AdvancedModeScreen advancedModeScreen, Song song, MidiRecord record, PromoSongScreenEventSource source) {
        // For a fun-list source, the navigation stack is cleared and the song opens
        // without its Song object.
        if (source.isFunList()) {
            advancedModeScreen.activity.getGame().gameScreenManager.clearScreenStack();
            advancedModeScreen.activity.getGame().onNoteHit(record);
        } else {
            // Any other source keeps the screen stack and passes both the record and the Song to
            // startScoring.
            advancedModeScreen.activity.getGame().startScoring(record, song);
        }

    }

    /**
     * Static accessor the anonymous Runnable in navigate uses to reach the private activity field.
     */
    public static final BaseActivity getActivity(AdvancedModeScreen advancedModeScreen) {
        return advancedModeScreen.activity;
    }

    public AdvancedModeScreen(BaseActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
    }
}
