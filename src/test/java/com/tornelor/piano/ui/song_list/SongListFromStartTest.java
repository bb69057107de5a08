/*
 * End-to-end tests of the song lists, which show as an Android RecyclerView over the game, plus
 * helpers other tests reuse. openSongList asks the program to open a list and polls until the view
 * appears. pickSong scrolls to a song and clicks it. songList finds the view on the activity's
 * touch layout and lays it out. Song n sits at adapter position n + 1, after a leading row. The
 * tests cover picking a song and hearing its first note, a locked song opening the unlock split
 * screen, a push intent opening a list with a song selected, and back closing the list with no
 * exit dialog.
 */
package com.tornelor.piano.ui.song_list;

import com.tornelor.piano.ui.screen.mode.MainScreenTest;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tornelor.piano.GoogleActivity;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.SettingsStore;
import com.tornelor.piano.ui.screen.mode.MainScreen;
import com.tornelor.piano.ui.splitscreen.SplitView;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The song lists, the unlock split screen, the push deep link and the back key, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongListFromStartTest {

    /** "Open the song list" ("fun" or "learn") as the user does; returns the Android list laid over it. */
    public static RecyclerView openSongList(ProgramStart start, String list) throws InterruptedException {
        // start.songs opens the list as a user would; the view is added only later, hence the
        // polling that follows.
        start.songs(list);
        // The list comes once its songs are loaded; a busy host may take some frames.
        for (int i = 0; i < 120 && songList(start) == null; i++) start.frames(1);
        return songList(start);
    }

    /** "Pick song N" (0 = the first song): taps its play button, or the row itself for a locked song. */
    public static void pickSong(ProgramStart start, int n) throws InterruptedException {
        RecyclerView list = songList(start);
        // Song n is at adapter position n + 1; scrolling there first makes sure that row gets a
        // view holder.
        list.scrollToPosition(n + 1);
        // An explicit layout at the full 1136 by 640 size binds the scrolled-to rows so
        // findViewHolderForAdapterPosition can return them.
        list.layout(0, 0, 1136, 640);
        View row = list.findViewHolderForAdapterPosition(n + 1).itemView;
        // findViewById gives null when the row has no playButton, and that null is the case that
        // sends the click to the row.
        View play = row.findViewById(R.id.playButton);
        (play != null ? play : row).performClick();
        // Three frames let the game react to the click before the caller checks the outcome.
        start.frames(3);
    }

    /** The song list on the activity's touch layout, laid out, or null when it is closed. */
    public static RecyclerView songList(ProgramStart start) {
        // Measuring and laying out at exactly 1136 by 640 makes the list create and bind its
        // visible rows, which callers then read by position.
        View view = find(start, RecyclerView.class);
        if (view != null) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1136, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1136, 640);
        }
        return (RecyclerView) view;
    }

    private static View find(ProgramStart start, Class<?> type) {
        // Idling first makes views added by posted work present on the touch layout.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = start.activity.getTouchLayout();
        // Scans from the last child backwards, so the topmost instance of the type is returned, or
        // null if there is none.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(layout.getChildAt(i))) return layout.getChildAt(i);
        }
        return null;
    }

    private static ProgramStart start() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        return start;
    }

    /** A second fun song, locked, on the same file as the first, in the stored catalog. */
    private static void addLockedSong(ProgramStart start) {
        // The catalog JSON is read through getPlayerName and written back through setSelectedKey;
        // the test edits it in between.
        SettingsStore settings = start.activity.getGame().getAppComponent().getPreferences();
        JsonObject packs = new JsonParser().parse(settings.getPlayerName()).getAsJsonObject();
        JsonArray fun = packs.getAsJsonArray("packs").get(0).getAsJsonObject().getAsJsonArray("fun");
        // A deep copy of the first fun song keeps that song's file, so only title, priority and
        // ads_lock differ from the original.
        JsonObject locked = fun.get(0).getAsJsonObject().deepCopy();
        locked.addProperty("title", "Locked Tune");
        locked.addProperty("priority", 0);
        locked.addProperty("ads_lock", "locked");
        fun.add(locked);
        // Written back before the list opens, so a list built afterwards includes the new song.
        settings.setSelectedKey(packs.toString());
    }

    @Test
    public void aSongPickedInTheFunListPlaysOnTheMainScreen() throws Exception {
        ProgramStart start = start();
        RecyclerView list = openSongList(start, "fun");
        assertNotNull("the fun list lies over the game", list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The listen button previews the song: its row shows the stop button while it plays.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listenButton).performClick();
        // songList is fetched again so rows are laid out anew after the preview changed them.
        list = songList(start);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stopButton).getVisibility());
        pickSong(start, 0);
        // Picking closes the list, so songList finds no RecyclerView and returns null.
        assertNull(songList(start));
        assertTrue(start.activity.getGame().getCurrentScreen() instanceof MainScreen);
        // Magic keys: whichever key is pressed, the song's first note (C4) sounds.
        start.tap(900, 600);
        List<Integer> notes = MainScreenTest.notesSounded();
        // Only the last note sounded is checked, so earlier notes do not matter; 60 is middle C in
        // MIDI numbering.
        assertEquals(Integer.valueOf(60), notes.get(notes.size() - 1));

        // The learning list comes up in its own mode, once the way back to the main screen is done.
        start.frames(30);
        list = openSongList(start, "learn");
        assertEquals(2, list.getAdapter().getItemCount());
        // Learning rows carry a ratingBar, which tells this list apart from the fun list.
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ratingBar));
    }

    @Test
    public void aLockedSongOpensTheSplitScreenWhereBuyingStaysUnpaid() throws Exception {
        ProgramStart start = start();
        addLockedSong(start);
        openSongList(start, "fun");
        pickSong(start, 1);
        // find returns the topmost child, so the split screen must lie above the list on the touch
        // layout.
        SplitView split = (SplitView) find(start, SplitView.class);
        assertNotNull("the unlock split screen lies over the list", split);
        assertEquals("\"Locked Tune\"", ((TextView) split.findViewById(R.id.songTitleTv)).getText().toString());

        // Buy weekly: the store stand-in answers unpaid (the purchase is cancelled), so the song stays locked.
        split.findViewById(R.id.purchaseButton).performClick();
        start.frames(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.activity.getSplitScreen().isVisible());
        // After the unpaid purchase the split screen is still visible and the row at position 2
        // still has view type 1.
        assertEquals(1, songList(start).getAdapter().getItemViewType(2));
    }

    /**
     * The push SDK's open action reaches the game activity through the manifest; the payload's list
     * opens (here the learning list: its rows show ratings) with the named bundled song selected.
     */
    @Test
    public void aPushOpensItsListOnTheBundledSong() throws Exception {
        ProgramStart start = start();
        // The payload's song_name has surrounding spaces and list_mode is learning; the later name
        // check shows the name is matched once trimmed.
        Intent push = new Intent("com.yandex.metrica.push.action.OPEN").setPackage(start.activity.getPackageName())
                .putExtra(".extra.payload", "{\"song_name\": \" Twinkle Twinkle Little Star \", \"list_mode\": \"learning\"}");
        // Resolving first proves the manifest routes the action to the game activity class; the
        // intent is then delivered to the running activity through onNewIntent rather than
        // starting a new one.
        ResolveInfo target = start.activity.getPackageManager().resolveActivity(push, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("the manifest leads the push's open action to an activity", target);
        assertEquals(GoogleActivity.class.getName(), target.activityInfo.name);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(start.activity, push);
        start.frames(10);
        RecyclerView list = songList(start);
        assertNotNull("the push opens the song list", list);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ratingBar).getVisibility());
        // getDisplayName gives the title without the payload's extra spaces.
        assertEquals("Twinkle Twinkle Little Star", start.activity.getSongList().getSelectedSong().getDisplayName());
        assertEquals("the first song's row is marked", View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selection).getVisibility());
    }

    @Test
    public void backClosesTheSongList() throws Exception {
        ProgramStart start = start();
        openSongList(start, "fun");
        // The latest dialog is remembered before back; an exit dialog would make getLatestDialog
        // differ afterwards.
        Dialog before = ShadowDialog.getLatestDialog();
        start.back();
        start.frames(3);
        assertNull(songList(start));
        assertTrue(start.activity.getGame().getCurrentScreen() instanceof MainScreen);
        // The activity is not finishing, so the list consumed back instead of the app closing.
        assertFalse(start.activity.isFinishing());
        assertSame("no exit dialog", before, ShadowDialog.getLatestDialog());
    }
}
