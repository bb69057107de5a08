/*
 * Runs the app's song pack flow against a local server, which serves the pack list and a zip. The
 * app enqueues the zip with the system download manager. The test then plays the download
 * manager's part by copying the file and broadcasting completion, and the open song list must show
 * the new song. The server is static and starts once per class, so it is up before each test's
 * application is created. ProgramStart drives the activity frame by frame, and loops poll for up
 * to 300 frames.
 */
package com.tornelor.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.content.models.Song;
import com.tornelor.piano.ui.song_list.SongListController;
import com.tornelor.piano.ui.song_list.SongListFromStartTest;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;

/** The song packs come from the content server on this machine: listed, downloaded, unzipped, saved, shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SongPacksDownloadTest {
    private static MockWebServer server;

    /** The content server is up before the app starts (Robolectric makes the app before each test). */
    @BeforeClass
    public static void serveThePacks() throws Exception {
        // One pack whose fun list holds a single titled song. The pack url is a path on this
        // server.
        String list = "{\"packs\":[{\"hash\":\"odepack\",\"url\":\"/packs/odepack.zip\","
                + "\"fun\":[{\"title\":\"Ode To Joy\",\"priority\":1}]}]}";
        // The pack holds the bundled pack's files (fun/0.mid, fun/1.mid, learn/0.mid).
        byte[] zip = Files.readAllBytes(Paths.get("src/main/assets/sfx/default_bundle/default.zip"));
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any request under /v2/ with a query gets the list, the pack path gets the zip
                // bytes, and every other path gets a 404.
                if (request.getPath().startsWith("/v2/?")) return new MockResponse().setBody(list);
                if (request.getPath().equals("/packs/odepack.zip")) return new MockResponse().setBody(new Buffer().write(zip));
                return new MockResponse().setResponseCode(404);
            }
        });
        // The app's setting song_packs_content_host points at this machine's port 8081.
        server.start(InetAddress.getByName("127.0.0.1"), 8081);
    }

    @AfterClass
    public static void stopTheServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aDownloadedPackShowsInTheOpenSongList() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) start.activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Advances frames until the app has enqueued a download, for at most 300 frames.
        for (int i = 0; i < 300 && downloads.getRequestCount() == 0; i++) start.frames(1);
        RecyclerView list = SongListFromStartTest.openSongList(start, "fun");
        SongListController songs = start.activity.getSongList();
        // Before the download completes, the song is not in the list.
        assertNull(songs.findSong("Ode To Joy"));

        // The system's part: fetch the enqueued pack (the shadow's first id is 0) to where the request
        // says, then tell of it.
        DownloadManager.Request request = downloads.getRequest(0);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // The app joins the server's host and port to the path given in the list.
        assertEquals("http://127.0.0.1:8081/packs/odepack.zip", shadow.getUri().toString());
        File zip = new File(shadow.getDestination().getPath());
        try (java.io.InputStream in = new URL(shadow.getUri().toString()).openStream()) {
            // Stands in for the system download by writing the zip to the destination the request
            // names.
            Files.copy(in, zip.toPath());
        }
        // Marks the request as finished, so a status query for id 0 answers successful.
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        start.activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));

        for (int i = 0; i < 300 && songs.findSong("Ode To Joy") == null; i++) start.frames(1);
        Song ode = songs.findSong("Ode To Joy");
        assertNotNull("the open list reloads with the downloaded song", ode);
        list = SongListFromStartTest.songList(start);
        // Adapter position 1 must show the new song, labelled with its sort key.
        TextView shown = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.songName);
        assertEquals(ode.getSortKey(), shown.getText().toString());
        // The zip is unzipped next to the download into a folder named by the pack's hash, with
        // two files under fun.
        assertEquals(2, new File(zip.getParentFile(), "odepack/fun").list().length);
    }
}
