package com.tornelor.piano.audio;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.tornelor.piano.objects.Instrument;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundfontPlayerTest {

    @Test
    public void notesGoToTheInstrumentFontAndExportYieldsTheAudioFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // postRunnable runs the task at once on the test thread, and every other Application
        // method returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        ((Runnable) args[0]).run();
                    }
                    return null;
                });
        SoundfontPlayer player = new SoundfontPlayer(activity);
        player.onStart();
        Instrument piano = new Instrument();
        // Only the sound font is set; no key count or style is needed for sound.
        piano.sound = "piano.sf2";
        player.setInstrument(piano, null);

        player.sendNoteOn(60, 100);
        player.sendNoteOff(60);

        List<BASS.Stream> playing = BASS.getStreams().values().stream()
                .filter(s -> s.playing).collect(Collectors.toList());
        assertEquals(1, playing.size());
        BASS.Stream stream = playing.get(0);
        int font = stream.fonts[0].font;
        // A delta of 0 requires the font's volume to be exactly 0.8f. The preset is checked as -1.
        assertEquals(0.8f, BASSMIDI.getFontVolume(font), 0f);
        assertEquals(-1, stream.fonts[0].preset);
        List<String> events = stream.events.stream().map(Arrays::toString).collect(Collectors.toList());
        // The note-on's last field packs the note into the low byte and the velocity above it: 60
        // | 100 << 8 = 25660. The note-off carries only the note, 60.
        assertEquals(Arrays.asList("[0, 1, " + (60 | 100 << 8) + "]", "[0, 1, 60]"), events);

        // The MP3 goes to the activity's external Music directory.
        File mp3 = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "take.mp3");
        CountDownLatch done = new CountDownLatch(1);
        // Exports a bundled song from assets, read from the working directory. The callback
        // releases the latch when export is done.
        player.export(new File("src/main/assets/songs/twinkle_twinkle_little_star.mid").getAbsolutePath(),
                mp3.getPath(), new SoundCallback() {
                    @Override
                    public void onDone() {
                        done.countDown();
                    }
                });
        // Export has up to 10 s to finish.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(mp3.length() > 0);
        // No file with the same name ending in .wav is left beside the MP3.
        assertFalse(new File(mp3.getPath().replace(".mp3", ".wav")).exists());
        // The engine is one for the process: the next test starts it anew.
        player.release();
    }
}
