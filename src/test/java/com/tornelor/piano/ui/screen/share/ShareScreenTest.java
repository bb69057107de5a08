package com.tornelor.piano.ui.screen.share;

import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.game;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tornelor.midi.MidiFile;
import com.tornelor.midi.MidiTrack;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.controls.TriStateSwitch;
import com.tornelor.piano.ui.screen.mode.ModeContract;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenTest {
    /** A record sent to the share screen goes out as a MIDI file through the app's FileProvider. */
    @Test
    public void recordSharedAsMidiReachesTheShareSheet() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        File file = new File(start.activity.getFilesDir(), "take.mid");
        new MidiFile(480, Collections.singletonList(new MidiTrack())).writeToFile(file);
        MidiRecord record = new MidiRecord(new MidiFile(file));
        start.activity.postToGame(() -> ((ModeContract.ModeView) game().getCurrentScreen()).showRecordingDialog(record, "", ""));
        start.frames(60);
        assertEquals("ShareScreen", game().getCurrentScreen().getClass().getSimpleName());

        TriStateSwitch format = (TriStateSwitch) find(root(), TriStateSwitch.class);
        start.activity.postToGame(() -> format.select(TriStateSwitch.SwitchPosition.MIDDLE));
        start.frames(30);
        tap(start, find(root(), "ico_share"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(start.activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + start.activity.getPackageName() + ".com.tornelor.lib.util/files/take.mid", stream.toString());
    }
}
