/*
 * Tests the chord list from the shipped chords database through to sound and lit keys. The first
 * test copies the SQLite asset to the app's database path, loads it over the SQLDroid JDBC driver
 * with loadChords, and renders rows with SongListAdapter. The stage tests start the program, open
 * the chords panel, click the first chord and compare the notes sounded with the keys lit on the
 * KeyRow. openChords and pickC are shared helpers, and pickC advances frames until three new notes
 * have sounded.
 */
package com.tornelor.piano.ui.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.tornelor.lib.util.IoUtils;
import com.tornelor.piano.chords.ChordLoaderKt;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.objects.BackgroundInstrument;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.PianoListView;
import com.tornelor.piano.ui.components.settings.InstrumentCarousel;
import com.tornelor.piano.ui.screen.SettingsScreenTest;
import com.tornelor.piano.ui.screen.mode.MainScreenTest;
import com.tornelor.ui.carousel.Carousel;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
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
        // A bare activity only supplies a context for the database path and the assets; no program
        // is started here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File db = activity.getDatabasePath("chords.sqlite");
        IoUtils.copyAssetToFile(activity, "data/chords.sqlite", db.getAbsolutePath());
        // Loading the driver class registers it with DriverManager, so the jdbc:sqldroid URL
        // resolves.
        Class.forName("org.sqldroid.SQLDroidDriver");
        List<NoteLayout> chords;
        // try-with-resources closes the connection once loadChords returns, so the chords must be
        // fully read by then.
        try (Connection connection = DriverManager.getConnection("jdbc:sqldroid:" + db.getAbsolutePath())) {
            chords = ChordLoaderKt.loadChords(connection);
        }
        // Six rows of three voicings each; C major is the columns 7, 11 and 14: C4, E4 and G4 on every instrument.
        assertEquals(18, chords.size());
        assertArrayEquals(new Integer[]{7, 11, 14}, chords.get(0).noteOffsets);

        PianoListView list = new PianoListView(activity, null);
        SongListAdapter adapter = new SongListAdapter(chords);
        list.setAdapter(adapter);
        // Position 3 is the fourth chord, Dm; a null convertView makes the adapter inflate a new
        // row.
        View row = adapter.getView(3, null, list);
        // "Dm" is shown as the title "D" over the subtitle "m".
        assertEquals("D", ((TextView) row.findViewById(R.id.b5)).getText().toString());
        assertEquals("m", ((TextView) row.findViewById(R.id.b4)).getText().toString());
    }

    /** The chords handle on the stage opens the shipped chords beside the panel; the picked "C" sounds C, E, G and lights those keys. */
    @Test
    @Config(qualifiers = "w1136dp-h640dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChordsHandleOpensTheShippedChordsAndAPickedChordSoundsAndLightsItsKeys() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoListView list = openChords(start);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(18, list.getAdapter().getCount());

        // 60, 64 and 67 are the MIDI numbers of C4, E4 and G4.
        assertEquals(Arrays.asList(60, 64, 67), pickC(start, list));
        KeyRow row = (KeyRow) find(root(), KeyRow.class);
        List<Integer> lit = new ArrayList<>();
        for (NoteFeedback key : row.getFeedbacks()) {
            // A feedback's index counts from the keyboard's first key, so adding startIndex gives
            // the MIDI number compared below.
            if (key.isActive()) lit.add(key.getIndex() + row.getKeyboard().startIndex);
        }
        assertEquals(Arrays.asList(60, 64, 67), lit);
    }

    /**
     * The Grand Piano's row runs A0 to C8 (its leftmost key sounds 21), every instrument of the settings
     * starts on a natural key, and "C" of the chords panel sounds C4, E4, G4 on the Electric Piano too.
     */
    @Test
    @Config(qualifiers = "w1136dp-h640dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachKeyboardStartsOnANaturalKeyAndTheChordSoundsAsNamedOnTheElectricPiano() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        int before = MainScreenTest.notesSounded().size();
        // The tap at x 44, y 600 in the 1136 by 640 window lands on the leftmost key, which sounds
        // 21, A0.
        start.tap(44, 600);
        assertEquals(Arrays.asList(21), MainScreenTest.notesSounded().subList(before, before + 1));
        KeyRow row = (KeyRow) find(root(), KeyRow.class);
        // The last key's index plus startIndex is 108, C8, so the row spans 21 to 108, all 88
        // keys.
        assertEquals(108, row.getFeedbacks().get(row.getFeedbacks().size() - 1).getIndex() + row.getKeyboard().startIndex);

        tap(start, find(root(), "setting"));
        start.frames(60);
        for (Object card : ((Carousel) find(root(), Carousel.class)).getItems()) {
            Instrument instrument = ((InstrumentCarousel.Item) card).getInstrument();
            if (!(instrument instanceof BackgroundInstrument)) {
                // BackgroundInstrument cards are skipped; for every other instrument, the name
                // looked up at startIndex + 1 must hold no sharp.
                assertFalse(instrument.name, KeyRow.NoteLang.EN.nameOf(instrument.startIndex + 1).contains("#"));
            }
        }
        // Picking an instrument goes back to the main screen, on that instrument's row.
        SettingsScreenTest.tapInTheMiddle(start, SettingsScreenTest.card("Electric Piano"));
        assertEquals("Electric Piano", ((KeyRow) find(root(), KeyRow.class)).getKeyboard().name);
        assertEquals(Arrays.asList(60, 64, 67), pickC(start, openChords(start)));
    }

    /** Taps the chords panel's handle on the stage; gives the chords list beside the panel. */
    public static PianoListView openChords(ProgramStart start) throws InterruptedException {
        // Taps the stage actor named "chords_button", then waits 30 frames and idles the main
        // looper so the Android list is attached before the search; gives null when no
        // PianoListView is a direct child of the touch layout.
        tap(start, find(root(), "chords_button"));
        start.frames(30);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = start.activity.getTouchLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PianoListView) return (PianoListView) layout.getChildAt(i);
        }
        return null;
    }

    /** Clicks the list's first chord, "C", and gives the first three notes it sounds. */
    private static List<Integer> pickC(ProgramStart start, PianoListView list) throws InterruptedException {
        assertEquals("C", ((NoteLayout) list.getAdapter().getItem(0)).title);
        int before = MainScreenTest.notesSounded().size();
        // performItemClick with a freshly built row fires the list's item listener the way a
        // user's tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        List<Integer> sounded = MainScreenTest.notesSounded();
        // The notes may sound over several frames, so up to 200 single frames are advanced until
        // three new notes appear; if fewer come, subList throws.
        for (int i = 0; i < 200 && sounded.size() - before < 3; i++) {
            start.frames(1);
            sounded = MainScreenTest.notesSounded();
        }
        return sounded.subList(before, before + 3);
    }
}
