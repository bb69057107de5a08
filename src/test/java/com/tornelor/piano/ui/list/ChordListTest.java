package com.tornelor.piano.ui.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.tornelor.lib.util.IoUtils;
import com.tornelor.piano.chords.ChordLoaderKt;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.PianoListView;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ChordListTest {

    @Test
    public void chordsOfTheShippedDatabaseFillTheChordList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File db = activity.getDatabasePath("chords.sqlite");
        IoUtils.copyAssetToFile(activity, "data/chords.sqlite", db.getAbsolutePath());
        Class.forName("org.sqldroid.SQLDroidDriver");
        List<NoteLayout> chords;
        try (Connection connection = DriverManager.getConnection("jdbc:sqldroid:" + db.getAbsolutePath())) {
            chords = ChordLoaderKt.loadChords(connection);
        }
        // Six rows of three voicings each; C major is the keys 0, 4 and 7 of the first octave.
        assertEquals(18, chords.size());
        assertArrayEquals(new Integer[]{0, 4, 7}, chords.get(0).noteOffsets);

        PianoListView list = new PianoListView(activity, null);
        SongListAdapter adapter = new SongListAdapter(chords);
        list.setAdapter(adapter);
        View row = adapter.getView(3, null, list);
        // "Dm" is shown as the title "D" over the subtitle "m".
        assertEquals("D", ((TextView) row.findViewById(R.id.b5)).getText().toString());
        assertEquals("m", ((TextView) row.findViewById(R.id.b4)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w1136dp-h640dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGameOpensTheShippedChordsBesideItAndARowTapReachesTheActiveTrack() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoGame game = start.activity.getGame();
        // The chords panel opens: the list the presenter filled at the start shows.
        start.activity.postToGame(() -> game.getAppComponent().getSoundFeature().createTables());
        start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        PianoListView list = null;
        ViewGroup layout = start.activity.getTouchLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PianoListView) list = (PianoListView) layout.getChildAt(i);
        }
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(18, list.getAdapter().getCount());

        final List<NoteLayout> picked = new ArrayList<>();
        final NoteLayout.LayoutListener track = game.getActiveTrack();
        game.setActiveTrack(new NoteLayout.LayoutListener() {
            @Override public void onLayoutSelected(NoteLayout chord) { picked.add(chord); track.onLayoutSelected(chord); }
            @Override public void onLayoutDeselected(NoteLayout chord) { track.onLayoutDeselected(chord); }
        });
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        start.frames(2);
        assertEquals("Dm", picked.get(0).title);

        // The panel closes: the list goes.
        start.activity.postToGame(() -> game.getAppComponent().getSoundFeature().closeConnection());
        start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getVisibility());
    }
}
