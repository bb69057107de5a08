// Stand-in for MidiSheetMusic's FileUri: reads the bytes of a file named by a Uri.
package com.midisheetmusic;

import android.app.Activity;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class k {

    private final Uri uri;

    public k(Uri uri, String name) {
        this.uri = uri;
    }

    /** The file's bytes, or null when it cannot be read. */
    public byte[] a(Activity activity) {
        try (InputStream in = uri.getScheme() == null
                ? new FileInputStream(uri.getPath())
                : activity.getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
