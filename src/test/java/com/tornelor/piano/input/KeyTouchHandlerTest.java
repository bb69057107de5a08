package com.tornelor.piano.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.tornelor.piano.audio.SoundfontPlayer;
import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.feedback.NoteFeedback;
import com.tornelor.piano.objects.Instrument;
import com.tornelor.piano.ui.screen.mode.PlayMode;
import com.un4seen.bass.BASS;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Free play: a touched key sounds through the player, shows pressed, and stops on lift. */
@RunWith(RobolectricTestRunner.class)
public class KeyTouchHandlerTest {

    @Test
    public void aTouchedKeySoundsShowsPressedAndStopsOnLift() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // postRunnable runs the task at once. hashCode and equals are answered here because a
        // proxy sends them to the handler too, and a null there cannot be unboxed when the proxy
        // is put into a hash collection.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "postRunnable":
                            ((Runnable) args[0]).run();
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return null;
                    }
                });
        // A GL stand-in that hands out names and answers zero: textures load without a GPU.
        int[] names = {1};
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[]{GL20.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    // Only glGen methods that return an int get a new name (1, 2, 3 and so on);
                    // the forms that fill an array get null.
                    if (method.getName().startsWith("glGen") && type == int.class) return names[0]++;
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    return type == String.class ? "" : null;
                });
        // Every value is zero, false or null, typed to match each method's return type. A long
        // needs 0L, because an Integer returned for a long would throw ClassCastException.
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(),
                new Class<?>[]{Graphics.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    if (type == float.class) return 0f;
                    return null;
                });
        // HeadlessFiles resolves the FileHandle paths below against the working directory.
        Gdx.files = new HeadlessFiles();
        GdxNativesLoader.load();

        Instrument piano = new Instrument();
        // 88 keys starting at index 21.
        piano.keysCount = 88;
        piano.startIndex = 21;
        piano.sound = "piano.sf2";
        Instrument.Style style = new Instrument.Style();
        style.key = "white";
        style.decor = "white";
        piano.setStyle(style);
        SoundfontPlayer player = new SoundfontPlayer(activity);
        player.onStart();
        // The instrument must be set before the handler is built, so notes go to this font.
        player.setInstrument(piano, null);

        KeyTouchHandler handler = new KeyTouchHandler(player, piano);
        handler.setPlayMode(PlayMode.NORMAL);
        KeyRow row = new KeyRow(new TextureAtlas(new FileHandle("src/main/assets/gfx/keyboard/keyboard.pack")),
                piano, true, KeyRow.NoteLang.DO, new BitmapFont(new FileHandle("src/main/assets/fonts/trebuchet_32_df.fnt")));
        handler.addKeyRow(row);
        // 60 - 21 - 1 = 38 is the feedback index used for C4. With NoteLang.DO, its label must
        // read "Do".
        NoteFeedback c4 = row.getFeedbackAt(60 - piano.startIndex - 1);
        assertEquals("Do", ((Label) c4.getChild(1)).getText().toString());
        // Scrolls the row so this key starts at x 0 and the touch at stage x 10 lands on it.
        // act(0) applies the scroll before the touch.
        row.scrollTo(-c4.getX(), 0);
        row.act(0);

        touch(row, InputEvent.Type.touchDown);
        assertTrue(c4.isActive());
        touch(row, InputEvent.Type.touchUp);
        assertFalse(c4.isActive());
        // Turned on after the release, so it adds a control event after the note-off.
        handler.setSustain(true);

        BASS.Stream stream = BASS.getStreams().values().stream().filter(s -> s.playing).findFirst().get();
        List<String> events = stream.events.stream().map(Arrays::toString).collect(Collectors.toList());
        // The touch plays at velocity 127: 60 | 127 << 8 = 32572. After that come the note-off for
        // 60 and the sustain event with value 127.
        assertEquals(Arrays.asList("[0, 1, " + (60 | 127 << 8) + "]", "[0, 1, 60]", "[0, 15, 127]"), events);
        // The engine is one for the process: the next test starts it anew.
        player.release();
    }

    /** A touch near the bottom of the leftmost key on screen. */
    private static void touch(KeyRow row, InputEvent.Type type) {
        // A touch at stage point (10, 20) with pointer 0, fired straight at the row without a
        // stage dispatching it.
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStageX(10);
        event.setStageY(20);
        event.setPointer(0);
        row.fire(event);
    }
}
