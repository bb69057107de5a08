package com.tornelor.piano.ui.screen.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tornelor.piano.ProgramStart;
import com.tornelor.screen.AbstractScreen;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The top banner rotator: the config's banners take turns over the main screen, each with its action. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopBannerTest {
    private static final String BANNERS = "{\"time_in_sec\":1,\"banners\":["
            + "{\"type\":\"web\",\"text\":\"Our site\",\"url\":\"http://127.0.0.1/piano\"},"
            + "{\"type\":\"trial\",\"text\":\"Try premium\"}]}";

    private static MockWebServer server;

    /** The config server is up before the app starts (Robolectric makes the app before each test). */
    @BeforeClass
    public static void serveTheConfig() throws Exception {
        server = new MockWebServer();
        // The bundled config with two banners added.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/appinnit/config.json")), "UTF-8"));
        config.getJSONObject("features").put("top_banner_rotator", new JSONObject(BANNERS));
        String body = config.toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(body);
            }
        });
        // The app's setting appinnit_config_url points at this machine's port 8080.
        server.start(InetAddress.getByName("127.0.0.1"), 8080);
    }

    @AfterClass
    public static void stopTheServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aWebBannerOpensItsPageAndTheNextOneOpensPremium() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();

        showing(start, "Our site");
        start.tap(568, 50);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/piano", page.getDataString());

        showing(start, "Try premium");
        start.tap(568, 50);
        start.frames(60);
        assertTrue(start.screens.toString(), start.screens.contains("PremiumScreen"));
    }

    /** Draws frames until the banner at the top shows the text (the banners take turns each second). */
    private static void showing(ProgramStart start, String text) throws InterruptedException {
        Stage stage = ((AbstractScreen<?, ?>) start.activity.getGame().getCurrentScreen()).getStage();
        for (int i = 0; i < 300; i++) {
            Vector2 point = stage.screenToStageCoordinates(new Vector2(568, 50));
            Actor shown = stage.hit(point.x, point.y, true);
            if (shown instanceof Label && text.contentEquals(((Label) shown).getText())) return;
            start.frames(1);
        }
        throw new AssertionError("no banner " + text);
    }
}
