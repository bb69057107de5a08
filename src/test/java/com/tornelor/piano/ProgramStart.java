package com.tornelor.piano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tornelor.piano.ui.dialog.IntimidationDialog;
import com.tornelor.piano.ui.screen.StageTaps;
import com.tornelor.piano.ui.screen.onboarding.OnboardingScreen;
import com.tornelor.piano.ui.screen.onboarding.PurchaseCardScreen;
import com.tornelor.piano.ui.screen.onboarding.ToggleButton;
import com.tornelor.piano.ui.widget.CarouselGroup;
import com.tornelor.piano.ui.widget.RotatingToggle;
import com.tornelor.piano.ui.song_list.SongListFromStartTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gles.StandInGL;

/**
 * The program's start, with Robolectric as the Android host (README, "Start"): the Application, then
 * GoogleActivity, which adds PianoFragment, which hands PianoGame to libGDX's Android backend. The GL
 * thread's part is done here on the backend's own entry points (surface set up, surface changed, draw
 * frame), over the GL stand-in. A script of user actions comes from -Dstart.script:
 * "frames N", "tap X Y" (window pixels), "back", "songs fun" or "songs learn" (open a song list),
 * "pick N" (play song N, from 0, of the open list), separated by ';'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /**
     * Used only when the start.script system property is not set. At 16 ms a frame, the first 200
     * frames are 3.2 s of host time.
     */
    private static final String DEFAULT_SCRIPT = "frames 200; tap 300 560; frames 10; songs fun; pick 0; tap 400 560; tap 500 560; frames 60; songs learn; pick 0; frames 120; back; frames 30";

    /** The screens the game showed, in order. */
    public final List<String> screens = new ArrayList<>();
    /**
     * Public so tests that drive the program through this class, such as StoreFromStartTest, can
     * reach the running activity. It stays null until start() runs.
     */
    public GoogleActivity activity;
    /**
     * The libGDX backend taken from Gdx.graphics after launch; frames and tap depend on it, so
     * they fail if start() has not run.
     */
    private AndroidGraphics graphics;
    private GL10 gl10;

    @Test
    public void startsAndReachesTheMainScreen() throws Exception {
        // start() has to come before toMainScreen(), because every later step depends on the
        // activity and graphics it sets.
        start();
        // A fresh start shows the onboarding first; the script runs from the main screen.
        toMainScreen();
        // A script given as -Dstart.script replaces the default one completely; the two are not
        // merged.
        run(System.getProperty("start.script", DEFAULT_SCRIPT));
        File png = new File("target/start.png");
        View window = activity.getWindow().getDecorView();
        // Both sizes are kept at 1 or more, because Bitmap.createBitmap throws on a width or
        // height of zero, which a decor view that was never laid out can report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect, because PNG is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screens: " + screens + "; window saved to " + png.getAbsolutePath());
        // The name must match exactly: a frame that shows "MainScreen + song list" does not count
        // as the main screen.
        assertTrue("reached the main screen: " + screens, screens.contains("MainScreen"));
    }

    /**
     * Starts the program as Android does and takes over the GL thread's part. Other tests of jobs
     * that run from the start call this, then {@link #run}, under this class's Robolectric config.
     */
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume. During that, the fragment
        // starts the libGDX backend, so Gdx.graphics is set by the time the next line reads it.
        activity = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        graphics = (AndroidGraphics) Gdx.graphics;
        gl10 = StandInGL.gl10();
        Method setupGL = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
        setupGL.setAccessible(true);
        setupGL.invoke(graphics, gl10);
        GL20 gl = StandInGL.gl20();
        graphics.setGL20(gl);
        Gdx.gl = Gdx.gl20 = gl;
        // 1136 x 640 pixels matches the config's w1136dp-h640dp at mdpi, where one dp is one
        // pixel. Window-pixel taps therefore line up with the Robolectric window.
        graphics.onSurfaceChanged(gl10, 1136, 640);
    }

    /**
     * From the start to the main screen, as a new user gets there: the first frames, and the
     * onboarding's cards when the config shows them: each card's button leads to the next card,
     * the last card's "continue limited" leaves, and an intimidation popup that shows is closed
     * with its "no" button.
     */
    public void toMainScreen() throws Exception {
        run("frames 200");
        // Stops after six cards, so a card whose button does not move the carousel cannot loop
        // forever. The loop also ends early as soon as the current screen is no longer an
        // OnboardingScreen.
        for (int step = 0; step < 6 && StageTaps.game().getCurrentScreen() instanceof OnboardingScreen; step++) {
            Group card = onboardingCard();
            if (card instanceof PurchaseCardScreen) {
                // "continue limited", the card's last label
                Actor exit = null;
                // Each Label found overwrites exit, so the last Label among the children is the
                // one tapped.
                for (Actor actor : card.getChildren()) if (actor instanceof Label) exit = actor;
                StageTaps.tap(this, exit);
            } else {
                StageTaps.tap(this, StageTaps.find(card, ToggleButton.class));
            }
            // Runs the main-looper work the tap posted before the next frames are drawn.
            shadowOf(Looper.getMainLooper()).idle();
            frames(40);
            DialogFragment popup = intimidationPopup();
            if (popup != null) {
                // The popup is closed through its Android view's button, not through the stage.
                // The idle call and the frames that follow let the close reach the game.
                popup.getView().findViewById(com.tornelor.resources.R.id.noButton).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                frames(10);
            }
        }
    }

    /** The onboarding's intimidation popup while it shows, else null. */
    public DialogFragment intimidationPopup() {
        // The popup is looked up as a child fragment of the fragment with id da, under
        // IntimidationDialog's log tag.
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentById(com.virtualpiano.pianokeyboard.realpiano.piano3d.R.id.da)
                .getChildFragmentManager().findFragmentByTag(IntimidationDialog.Companion.getLogTag());
        // A fragment that is still attached but has no dialog, or whose dialog is hidden, counts
        // as no popup.
        return popup != null && popup.getDialog() != null && popup.getDialog().isShowing() ? popup : null;
    }

    /** The onboarding card in the middle of the onboarding's carousel. */
    public static Group onboardingCard() {
        // The carousel is searched for anywhere under the stage root, so only one CarouselGroup
        // should be on stage.
        CarouselGroup cards = (CarouselGroup) StageTaps.find(StageTaps.root(), CarouselGroup.class);
        Actor shown = null;
        for (Actor card : cards.getChildren()) {
            // Chooses the child whose horizontal centre is closest to the carousel's centre. For
            // example, with a carousel 1000 wide, a card at x 450 that is 100 wide has its centre
            // at 500, a distance of 0. Because the test uses a strict less-than, a tie keeps the
            // earlier child.
            if (shown == null || Math.abs(card.getX() + card.getWidth() / 2 - cards.getWidth() / 2)
                    < Math.abs(shown.getX() + shown.getWidth() / 2 - cards.getWidth() / 2)) shown = card;
        }
        // Returns null if the carousel has no children. The cast assumes every card is a Group.
        return (Group) shown;
    }

    /** Runs a script of user actions (see the class comment). */
    public void run(String script) throws Exception {
        // An empty piece, such as the one after a trailing ';', trims to "" and splits to [""],
        // which the "" case skips.
        for (String action : script.split(";")) {
            String[] word = action.trim().split("\\s+");
            switch (word[0]) {
                // A missing argument throws ArrayIndexOutOfBoundsException, and a non-numeric one
                // throws NumberFormatException. Either one stops the script at that action.
                case "frames": frames(Integer.parseInt(word[1])); break;
                case "tap": tap(Float.parseFloat(word[1]), Float.parseFloat(word[2])); break;
                case "back": back(); break;
                case "songs": songs(word[1]); break;
                case "pick": pick(Integer.parseInt(word[1])); break;
                case "": break;
                // A misspelled action fails the run instead of being skipped silently.
                default: throw new IllegalArgumentException("unknown action: " + action);
            }
        }
    }

    /** One frame each 16 ms, as the GL thread draws them, so the app's background work keeps pace. */
    public void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // The real sleep gives threads outside the looper wall-clock time to move forward
            // alongside the frames.
            Thread.sleep(16);
            // The host's clock moves only with its main looper; a frame takes 16 ms on both.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Draws one frame through the backend, just as the GL thread would, so the game
            // renders and handles pending input.
            graphics.onDrawFrame(gl10);
            Screen screen = ((PianoGame) Gdx.app.getApplicationListener()).getCurrentScreen();
            // "none" is recorded when the game has no current screen.
            String name = screen == null ? "none" : screen.getClass().getSimpleName();
            // The song lists are Android views over the main screen.
            if (activity.getSongList() != null && activity.getSongList().isOpen()) name += " + song list";
            // A name is added only when it differs from the last one, so a run that sees A, A, B,
            // A records A, B, A.
            if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name)) {
                screens.add(name);
                System.out.println("screen: " + name);
            }
        }
    }

    /**
     * x and y are window pixels given straight to the backend's view. The down and the up share
     * the same down time, and the up is stamped 50 ms later.
     */
    public void tap(float x, float y) throws InterruptedException {
        View view = graphics.getView();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The frames between the down and the up let the game handle the press before the release
        // arrives, and the frame after the up handles the release.
        frames(2);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(1);
    }

    /**
     * Opens the fun or learn song list: taps the main screen's magic wand, then its mode panel's
     * magic-keys or magic-tiles button.
     */
    public void songs(String list) throws InterruptedException {
        // The magic-wand toggle is found by type anywhere on stage. The 10 frames give its panel
        // time to appear before the second tap.
        StageTaps.tap(this, StageTaps.find(StageTaps.root(), RotatingToggle.class));
        frames(10);
        // Only "learn" chooses the tiles button; any other word opens the keys list.
        StageTaps.tap(this, StageTaps.find(StageTaps.root(), list.equals("learn") ? "ico_magic_tiles" : "ico_magic_keys"));
        frames(40);
    }

    /** Taps the play button of song N (from 0) in the open song list. */
    public void pick(int song) throws InterruptedException {
        // The tap itself is done by SongListFromStartTest.pickSong, which gets this driver.
        SongListFromStartTest.pickSong(this, song);
        shadowOf(Looper.getMainLooper()).idle();
        frames(40);
    }

    /**
     * A down followed by an up reaches the activity as a full back press. Only the looper is
     * idled, so screen changes appear in screens only after the next frames.
     */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
