/*
 * Stream and file helpers: locating the app's external music directory, reading a whole
 * InputStream into a byte array, and copying an app asset to a file path. I/O failures are printed
 * and swallowed rather than thrown, and closeQuietly closes streams while ignoring null and close
 * errors.
 */
package com.tornelor.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    public static String getMusicDir(Context context) throws Exception {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null
        // surfaces here as a NullPointerException from getPath.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return dir.getPath();
    }

    public static byte[] readBytes(InputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("stream can not be null");
        } else {
            int approxAvail = 1024;

            int capacity;
            try {
                // available() only sizes the output buffer; if it fails, 1024 is used.
                capacity = stream.available();
            } catch (IOException e) {
                e.printStackTrace();
                capacity = approxAvail;
            }

            ByteArrayOutputStream outStream = new ByteArrayOutputStream(capacity);
            byte[] buf = new byte[1024];

            try {
                readLoop:
                while(true) {
                    int len;
                    // Reads of zero bytes are retried; only -1 ends the loop.
                    do {
                        len = stream.read(buf, 0, 1024);
                        if (len == -1) {
                            outStream.flush();
                            break readLoop;
                        }
                    } while(len <= 0);

                    outStream.write(buf, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // toByteArray still works after close, since closing a ByteArrayOutputStream has no
            // effect; the input stream is left open for the caller.
            return outStream.toByteArray();
        }
    }

    public static void copyAssetToFile(Context context, String from, String to) {
        FileOutputStream out = null;
        InputStream in = null;

        try {
            byte[] buffer = new byte[1024];
            File file = new File(to);
            // Parent directories are created first so the output file can be opened.
            file.getParentFile().mkdirs();

            file.createNewFile();
            in = context.getAssets().open(from);
            out = new FileOutputStream(to);

            while(true) {
                int read = in.read(buffer);
                if (read <= 0) {
                    break;
                }

                out.write(buffer, 0, read);
            }

            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closeQuietly accepts null, so this cleanup also works when opening a stream failed.
            closeQuietly((Closeable)out);
            closeQuietly((Closeable)in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
