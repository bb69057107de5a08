package com.tornelor.piano.ui.dialog;

import com.tornelor.piano.AppComponent;
import com.tornelor.piano.contracts.PlaybackController;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.util.RecordingManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.List;

/**
 * Class responsible managing the renaming of songs
 * in the app. Also used for checking if the name
 * entered by the user is valid.
 */
public final class SongRenamer {

  private final AppComponent app;
  private final RecordingManager library;
  private final PlaybackController transport;


  public SongRenamer(AppComponent app, RecordingManager library) {
    this.app = app;
    this.library = library;
    this.transport = app.getPianoScreenResolver();
  }


  public void renameNewSong(MidiRecord supply) {
    showRenameDialog(supply, true, null);
  }


  public void renameExistingSong(MidiRecord supply) {
    showRenameDialog(supply, false, null);
  }


  public void removeSong(MidiRecord supply) {
    app.getRecordsResolver().setCurrentSong(supply);
  }


  /**
   * Show a dialog requesting the user type a new
   * name for the song.
   */
  private void showRenameDialog(MidiRecord song, boolean isNewFile, String previous) {
    if (song == null) {
      return;
    }

    final String originalName = song.getSongId();
    // When the dialog is reopened after a rejected entry, the rejected text is shown in place of
    // the song's current name.
    final String lastName = previous != null ? previous : originalName;

    Input.TextInputListener listener = new RenameListener(song, isNewFile, this);
    final String message = app.getCustomLocalization().localizeText("dialog_enter_new_name");
    Gdx.input.getTextInput(listener, message, lastName, "");
  }

  /**
   * Listener for receiving input from the user
   * after an attempt for renaming a song, whether
   * the renaming failed or succeeded.
   */
  private static final class RenameListener implements Input.TextInputListener {

    final boolean isNew;
    final MidiRecord song;
    final SongRenamer renamer;

    RenameListener(MidiRecord song, boolean isNew, SongRenamer renamer) {
      this.isNew = isNew;
      this.song = song;
      this.renamer = renamer;
    }

    @Override
    public void input(String newName) {
      // Blank or whitespace-only input counts as no name entered.
      boolean nameEntered = !newName.trim().isEmpty();

      boolean invalidName = false;

      /* Check if any of the other
       * song names match this */
      List<MidiRecord> records = renamer.library.getRecords();
      for (int i = 0, s = records.size(); i < s; i++) {
        // The match is exact and case-sensitive, so names differing only in spaces or case count
        // as different here.
        if (records.get(i).getSongId().equals(newName)) {
          invalidName = true;
          break;
        }
      }

      // A name equal to this song's own current name, ignoring surrounding spaces, is not a clash,
      // so re-confirming the same name is accepted.
      invalidName = invalidName && !newName.trim().equals(song.getSongId().trim());

      if (!nameEntered || invalidName) {
        // The dialog is shown again, prefilled with the rejected text, until a non-blank, unique
        // name is entered or the dialog is cancelled.
        renamer.showRenameDialog(song, isNew, newName);

        /* The user didn't enter a name, just pause it for them */
        if (!nameEntered) {
          renamer.transport.pause();
        } else {
          renamer.transport.play();
        }

      } else {
        /*
         * Otherwise, set the user's input as the new name for
         * this song
         */
        song.setSongInfo(newName);
        // A new song is added to the records only once its name is accepted; if the dialog is
        // cancelled it is removed instead.
        if (isNew) {
          renamer.app.getRecordsResolver().setSong(song);
        }
        renamer.app.getRecordsResolver().reset();
      }
    }

    @Override
    public void canceled() {
      /*
       * Check if this was a new song, if
       * so remove it
       */
      if (isNew) {
        renamer.app.getRecordsResolver().setCurrentSong(song);
      }
    }
  }

}
