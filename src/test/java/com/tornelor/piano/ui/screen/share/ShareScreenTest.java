/*
 * End-to-end test of sharing a recorded take. It copies a bundled song's MIDI file into the app's
 * music folder and registers it as a record. It opens that record from the record book and
 * switches the share screen to each of three formats in turn. After each share tap, sharedFile
 * waits for the chooser intent the activity starts and maps its content uri back to a file under
 * the app's external files. The test checks that file's name and that it is not empty.
 */
package com.tornelor.piano.ui.screen.share;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tornelor.lib.util.SongFiles;
import com.tornelor.midi.MidiFile;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.RecordsListFromStartTest;
import com.tornelor.piano.ui.controls.TriStateSwitch;
import com.tornelor.piano.ui.widget.FadeHint;
import com.tornelor.piano.util.AdvancedModeType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
    /** The record book's share opens the share screen; audio, MIDI and notation each reach the share sheet as a file. */
    @Test
    public void aTakeSharedAsAudioMidiAndNotationReachesTheShareSheet() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        // The take is named Take_1.mid, and the expected shared names are Take_1 with each
        // format's extension.
        File take = new File(start.activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Take_1.mid");
        // A bundled song is copied in so the take has real MIDI content to export; Files.copy
        // without options throws if Take_1.mid already exists.
        Files.copy(new File(SongFiles.getMidiPath(start.activity, "default", AdvancedModeType.FUN, "0")).toPath(), take.toPath());
        // Adding the record to the asset manager is what puts it in the record book's list.
        game().getAssetManager().addRecord(new MidiRecord(new MidiFile(take), "Take 1"));
        tap(start, find(root(), "rec_label"));
        start.frames(30);
        // The first row is the only record added, so clicking it selects Take 1 before share is
        // tapped.
        RecordsListFromStartTest.recordsList(start).getChildAt(0).performClick();
        start.frames(2);
        tap(start, find(root(), "ic_share_rec_book"));
        start.frames(60);
        assertEquals("ShareScreen", game().getCurrentScreen().getClass().getSimpleName());
        // The export's loading hint is the stage's top actor, drawn over the format panel.
        assertTrue(root().getChildren().peek() instanceof FadeHint);

        // The format switch's labels, top to bottom: audio, MIDI, notation.
        List<Actor> formats = new ArrayList<>();
        // Only the switch's Label children are kept; other actors in it are skipped.
        for (Actor actor : ((Group) find(root(), TriStateSwitch.class)).getChildren()) {
            if (actor instanceof Label) formats.add(actor);
        }
        // Sorted by descending y: libGDX's y grows upwards, so index 0 is the top label.
        formats.sort((a, b) -> Float.compare(b.getY(), a.getY()));
        // Expected names in the same top-to-bottom order: audio, MIDI, notation.
        String[] names = {"Take_1.mp3", "Take_1.mid", "Take_1.png"};
        for (int i = 0; i < 3; i++) {
            tap(start, formats.get(i));
            start.frames(30);
            // Share is tapped anew on each pass, so each chooser found belongs to the format just
            // chosen.
            tap(start, find(root(), "ico_share"));
            File shared = sharedFile(start);
            assertEquals(names[i], shared.getName());
            // A non-zero length shows the export wrote content and did not merely create the file.
            assertTrue(shared.length() > 0);
        }
    }

    /** The file of the next share sheet: its stream is a content uri of the app's external files. */
    private static File sharedFile(ProgramStart start) throws InterruptedException {
        Intent chooser = null;
        // Polls up to 300 frames, running a frame and the looper each time, until the activity has
        // started an intent; with none, chooser stays null and the next line throws a
        // NullPointerException.
        for (int i = 0; i < 300 && chooser == null; i++) {
            start.frames(1);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(start.activity).getNextStartedActivity();
        }
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must be the package name plus a fixed suffix, tying the uri to the app's
        // own provider.
        assertEquals(start.activity.getPackageName() + ".com.tornelor.lib.util", stream.getAuthority());
        // The leading /external_files/ segment is stripped and the rest resolved under
        // getExternalFilesDir(null); for example a path /external_files/x/Take_1.mp3 becomes
        // x/Take_1.mp3 in that directory.
        return new File(start.activity.getExternalFilesDir(null), stream.getPath().replaceFirst("^/external_files/", ""));
    }
}
