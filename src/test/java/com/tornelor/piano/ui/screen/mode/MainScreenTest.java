/*
 * Each test starts the program, reaches the main screen through one ProgramStart, then taps stage
 * regions or screen points and steps game frames to drive it: magic keys sounding a song's notes,
 * a recorded take kept under a typed name, the note-name toggle, and the header's drawing order.
 * Sound is checked from the events held on BASS streams. Android-side work such as the naming
 * dialog runs only when the main looper is idled, so looper idles and frames alternate before each
 * check.
 */
package com.tornelor.piano.ui.screen.mode;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.tornelor.midi.MidiFile;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.RecordsListFromStartTest;
import com.tornelor.piano.ui.banner.KeyboardFrame;
import com.un4seen.bass.BASS;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's jobs, from the program's start: magic keys, a recorded take, note names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private final ProgramStart start = new ProgramStart();
    private PianoGame game;

    /**
     * Runs before every test, so each one begins on the main screen; game is read only after
     * toMainScreen has returned.
     */
    @Before
    public void startTheProgram() throws Exception {
        start.start();
        start.toMainScreen();
        game = start.activity.getGame();
    }

    /** A song from the fun list: whichever key is pressed, the song's next notes sound. */
    @Test
    public void magicKeysPlayTheSongsNotesInTurn() throws Exception {
        // MidiFile is built here from a File, so the bundled asset is first copied to a temporary
        // file.
        File file = File.createTempFile("song", ".mid");
        try (InputStream in = start.activity.getAssets().open("songs/twinkle_twinkle_little_star.mid")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        MidiRecord song = new MidiRecord(new MidiFile(file), "Twinkle Twinkle Little Star");
        // onNoteHit is posted to the game rather than called directly; the five frames let it take
        // hold before anything is counted.
        start.activity.postToGame(() -> game.onNoteHit(song));
        start.frames(5);
        // Notes already sounded by then are skipped below, so only the two taps' notes are
        // compared.
        int before = notesSounded().size();

        // The two taps land at different x positions, yet the expected notes are the song's first
        // two tick groups, whichever keys were hit.
        start.tap(200, 600);
        start.frames(10);
        start.tap(900, 600);
        List<Integer> sounded = notesSounded();
        assertEquals(notesOf(song, 2), sounded.subList(before, sounded.size()));
    }

    /** The record book on the stage: record counts down, the keys are recorded, stop names the take and it is listed. */
    @Test
    public void aRecordedTakeIsNamedAndKept() throws Exception {
        // Taken first, so the check below needs exactly one new record whatever the store held
        // before.
        int before = game.getAssetManager().getRecords().size();
        tap(start, find(root(), "rec_label"));
        start.frames(30);
        tap(start, find(root(), "btn_record_rec_book"));
        // The countdown, then the book's light goes on.
        for (int i = 0; i < 400 && find(root(), "lightlabel_on") == null; i++) start.frames(1);
        // A key tap during recording, so the take has content.
        start.tap(300, 600);
        // Once recording runs, the book's button shows its pressed region; tapping it stops the
        // take.
        tap(start, find(root(), "btn_record_rec_book_pressed"));
        start.frames(5);
        // The naming dialog is shown by Android-side work, which runs only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = findEditText(dialog);
        name.setText("My take");
        // Confirming saves the take; the save needs a looper idle, frames, and another idle before
        // the record list holds it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        start.frames(5);
        shadowOf(Looper.getMainLooper()).idle();

        List<MidiRecord> records = game.getAssetManager().getRecords();
        assertEquals(before + 1, records.size());
        assertTrue(records.stream().anyMatch(r -> r.getSongId().equals("My take")));
        // The records list opened from the program's start shows the new take too.
        assertEquals(before + 1, RecordsListFromStartTest.recordsList(start).getAdapter().getItemCount());
    }

    /** The note-names toggle in Settings: back on the main screen the keys show their names, and toggled off, none. */
    @Test
    public void theNoteNamesToggleInSettingsShowsAndHidesTheNamesOnTheKeys() throws Exception {
        // With default settings no key shows its name.
        assertNull(find(root(), NoteFeedback.NoteLabel.class));
        tapAndWait("setting");
        // btn_signature_off is the region shown while names are off; tapping it turns them on.
        tapAndWait("btn_signature_off");
        tapAndWait("arrow_button");
        assertNotNull(find(root(), NoteFeedback.NoteLabel.class));

        tapAndWait("setting");
        // The second visit to Settings brings the config's special offer first (premium): closed.
        tapAndWait("close");
        // With names on, the toggle shows btn_signature_on; tapping it turns them off again.
        tapAndWait("btn_signature_on");
        tapAndWait("arrow_button");
        assertEquals("MainScreen", game.getCurrentScreen().getClass().getSimpleName());
        assertNull(find(root(), NoteFeedback.NoteLabel.class));
    }

    /** The header's left and right images are drawn over its stretched background. */
    @Test
    public void theHeadersImagesAreDrawnOverItsBackground() {
        Group header = (Group) find(root(), KeyboardFrame.ToggleBar.class);
        // A group draws its children in order, so being first means the background lies under
        // every image.
        assertSame(find(header, "shadow_backslider"), header.getChildren().first());
    }

    /**
     * Sixty frames cover the screen change or animation that the tap starts.
     */
    private void tapAndWait(String region) throws Exception {
        tap(start, find(root(), region));
        start.frames(60);
    }

    /** The notes the sound engine was told to start, in order. */
    public static List<Integer> notesSounded() {
        List<Integer> notes = new ArrayList<>();
        for (BASS.Stream stream : BASS.getStreams().values()) {
            for (int[] event : stream.events) {
                if (event[1] == 1 && event[2] >> 8 != 0) notes.add(event[2] & 0xff);
            }
        }
        return notes;
    }

    /**
     * groupByTick gathers note-ons sharing a tick; the first groups of them are flattened in
     * order, so a chord adds all its notes.
     */
    private static List<Integer> notesOf(MidiRecord song, int groups) {
        List<Integer> notes = new ArrayList<>();
        com.badlogic.gdx.utils.Array<com.badlogic.gdx.utils.Array<com.tornelor.midi.event.NoteOnEvent>> all =
                com.tornelor.midi.ProgressListener.groupByTick(song.getMidi());
        for (int i = 0; i < groups; i++) {
            for (com.tornelor.midi.event.NoteOnEvent note : all.get(i)) notes.add(note.getNote());
        }
        return notes;
    }

    /**
     * Depth-first through the view tree; returns the first EditText met, or null when there is
     * none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText findEditText(AlertDialog dialog) {
        // Searches from the dialog window's decor view, so the text field is found wherever the
        // layout puts it.
        return findEditText(dialog.getWindow().getDecorView());
    }
}
