package com.tornelor.piano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tornelor.lib.util.SongFiles;
import com.tornelor.midi.MidiFile;
import com.tornelor.piano.PianoGame;
import com.tornelor.piano.ProgramStart;
import com.tornelor.piano.contracts.PlayerView;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.dialog.SongRenamer;
import com.tornelor.piano.util.AdvancedModeType;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The records list the game opens beside its records panel, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsListFromStartTest {

    private static RecyclerView recordsList(ProgramStart start) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = start.activity.getTouchLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) return (RecyclerView) layout.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aTakeShowsAsARowAndAConfirmedDeleteRemovesIt() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoGame game = start.activity.getGame();
        PlayerView records = game.getAppComponent().getPermissionFeature();
        File take = new File(start.activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Take_1.mid");
        Files.copy(new File(SongFiles.getMidiPath(start.activity, "default", AdvancedModeType.FUN, "0")).toPath(), take.toPath());
        MidiRecord record = new MidiRecord(new MidiFile(take), "Recording 1");

        start.activity.postToGame(records::play);
        start.frames(2);
        RecyclerView list = recordsList(start);
        assertEquals(View.INVISIBLE, list.getVisibility());
        records.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getVisibility());

        // The take is named as the game does when a recording stops; the name given shows in a new row.
        int rows = list.getAdapter().getItemCount();
        start.activity.postToGame(() -> new SongRenamer(game.getAppComponent(), game.getAssetManager()).renameNewSong(record));
        start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(naming).getView()).setText("Take 1");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        assertTrue(game.getAssetManager().getRecords().contains(record));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, rows);
        assertEquals("Take 1", ((TextView) row.itemView.findViewById(R.id.eq)).getText().toString());

        records.setCurrentSong(record);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.frames(2);
        assertEquals(rows, list.getAdapter().getItemCount());
        assertFalse(game.getAssetManager().getRecords().contains(record));
        assertFalse(take.exists());

        start.activity.postToGame(records::stop);
        start.frames(2);
        assertNull(recordsList(start));
    }
}
