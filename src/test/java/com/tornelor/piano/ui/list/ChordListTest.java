package com.tornelor.piano.ui.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tornelor.lib.util.IoUtils;
import com.tornelor.piano.chords.ChordLoaderKt;
import com.tornelor.piano.objects.NoteLayout;
import com.tornelor.piano.ui.PianoListView;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
