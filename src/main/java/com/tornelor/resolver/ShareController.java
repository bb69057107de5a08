/*
 * Shares a recorded song's audio or a notation image through an Android share intent. A stored
 * image path, the stored notation path, or a path derived from the current song's MIDI file
 * becomes a FileProvider content URI, which is sent with fixed text from resources. The notation
 * setter and getter work on audioPath, which onAudioFinished shares, while exportMidi shares the
 * song's MIDI path instead. The context is held weakly, so each export does nothing once the
 * context is gone.
 */
package com.tornelor.resolver;

import android.content.Context;
import android.support.v4.content.FileProvider;

import com.tornelor.midi.MidiFile;
import com.tornelor.piano.objects.MidiRecord;
import com.tornelor.piano.ui.screen.share.ShareExporter;
import com.tornelor.share.ShareIntents;
import com.tornelor.share.ShareType;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class ShareController implements ShareExporter {

  /**
   * Held weakly so the controller does not keep a context alive.
   */
  private final WeakReference<Context> contextRef;
  private String imagePath;
  private String audioPath;
  private MidiRecord song;
  @Deprecated public static final ShareDefaults defaults = new ShareDefaults((byte) 0);

  @Override public String getImagePath() {
    return imagePath;
  }

  @Override public void setImagePath(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    this.imagePath = value;
  }

  @Override public String getNotationPath() {
    return audioPath;
  }

  @Override public void setNotationPath(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    this.audioPath = value;
  }

  @Override public void setSong(MidiRecord song) {
    this.song = song;
  }

  public ShareController(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.contextRef = new WeakReference<>(context);
    // Paths start empty instead of null, so the getters never return null before the setters run.
    this.imagePath = "";
    this.audioPath = "";
  }

  @Override public void onAudioFinished() {
    Context context = this.contextRef.get();
    if (context != null) {
      // Shares audioPath, the value stored through setNotationPath, with the audio share type.
      shareAudioText(this, context, ShareType.TYPE_AUDIO, this.audioPath, (String) null, 4);
    }

  }

  @Override public void exportMidi() {
    Context context = this.contextRef.get();
    if (context != null) {
      shareAudioText(this, context, ShareType.TYPE_AUDIO, this.getAudioPath(), (String) null, 4);
    }

  }


  @Override public void exportNotation() {
    Context context = this.contextRef.get();
    if (context != null) {
      shareAudioText(this, context, ShareType.TYPE_IMAGE, this.imagePath, (String) null, 4);
    }

  }

  @Override public String getAudioPath() {
    MidiRecord song = this.song;
    MidiFile midi;
    File file;
    String it = null;
    if (song != null && (midi = song.getMidi()) != null && (file = midi.getFile()) != null) {
      it = file.getAbsolutePath();
    }

    // A missing song, MIDI or file at any step yields an empty string rather than null.
    return it != null ? it : "";
  }


  // The text and defaultsMask arguments are not used; the shared text always comes from resources.
  private static void shareAudioText(ShareController controller, Context context, ShareType shareType, String path, String text, int defaultsMask) {
    // The link is passed as a format argument of the share_audio resource string.
    String shareText = context.getString(R.string.share_audio, "http://app.example/melody");
    Intrinsics.checkExpressionValueIsNotNull(shareText, "getString(R.string.share…P_URL_FOR_MELODY_SHARING)");
    sendShare(context, shareType, path, shareText);
  }

  private static void sendShare(Context context, ShareType shareType, String path, String text) {
    // The URI authority is the application package name plus a fixed suffix, which must match a
    // FileProvider the app declares, or getUriForFile throws.
    ShareIntents.startShare(context, ShareIntents.createIntent(shareType, text, null, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.tornelor.lib.util", new File(path))));
  }



  private static final class ShareDefaults {

    private ShareDefaults(byte marker) {
    }
  }
}
