/*
 * Drives the record book in a started program. A copied MIDI file is registered as a record, the
 * list is opened by tapping the stage, and the book's edit and delete buttons are worked through
 * their Android dialogs. recordsList finds the list as a RecyclerView among the activity's touch
 * layout children, after idling the main looper so pending view changes apply.
 */
package com.tornelor.piano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.tornelor.piano.ui.screen.StageTaps.find;
import static com.tornelor.piano.ui.screen.StageTaps.root;
import static com.tornelor.piano.ui.screen.StageTaps.tap;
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
import com.tornelor.piano.objects.MidiRecord;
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

/** The records list the game opens beside its record book, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1136dp-h640dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsListFromStartTest {

    /**
     * Returns the first RecyclerView among the touch layout's direct children, or null when there
     * is none; nested views are not searched.
     */
    public static RecyclerView recordsList(ProgramStart start) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = start.activity.getTouchLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) return (RecyclerView) layout.getChildAt(i);
        }
        return null;
    }

    /** A kept take: the record book's handle shows it in the list; picked, the book's edit button renames it and delete removes it. */
    @Test
    public void aTakeIsRenamedAndDeletedByTheRecordBooksButtons() throws Exception {
        ProgramStart start = new ProgramStart();
        start.start();
        start.toMainScreen();
        PianoGame game = start.activity.getGame();
        // The take is a copy of the bundled default fun-mode song "0" in the app's external music
        // folder, so deleting the take leaves the bundled file in place.
        File take = new File(start.activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Take_1.mid");
        Files.copy(new File(SongFiles.getMidiPath(start.activity, "default", AdvancedModeType.FUN, "0")).toPath(), take.toPath());
        MidiRecord record = new MidiRecord(new MidiFile(take), "Recording 1");
        game.getAssetManager().addRecord(record);

        tap(start, find(root(), "rec_label"));
        start.frames(30);
        RecyclerView list = recordsList(start);
        assertEquals(View.VISIBLE, list.getVisibility());
        int rows = list.getAdapter().getItemCount();
        // The new record is taken to be the last row; getChildAt only reaches rows that are
        // attached, so every row must be laid out for this index to work.
        list.getChildAt(rows - 1).performClick();
        start.frames(2);

        tap(start, find(root(), "ic_edit_rec_book"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(naming).getView()).setText("Take 1");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The row is read again at the same position, so the rename must keep the record's place
        // in the list.
        assertEquals("Take 1", ((TextView) list.getChildAt(rows - 1).findViewById(R.id.eq)).getText().toString());

        tap(start, find(root(), "ic_delete_song_rec_book"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.frames(2);
        // One row fewer shows that the delete removed exactly the picked take.
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertFalse(game.getAssetManager().getRecords().contains(record));
        assertFalse(take.exists());
    }
}
