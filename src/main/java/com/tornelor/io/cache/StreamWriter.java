/*
 * Copies an InputStream into the cache file handed to it in 1 KB chunks and returns false if
 * reading or writing fails. Both streams are closed afterwards, so an instance serves one write
 * only.
 */
package com.tornelor.io.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamWriter implements DiskCache.Writer {
    private final InputStream input;

    public StreamWriter(InputStream inputStream) {
        super();
        input = inputStream;
    }

    @Override
    public final boolean write(File file) throws IOException {
        boolean b = true;

        // Creates missing parent directories first so the entry file can be opened.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // false truncates any existing content instead of appending.
        FileOutputStream output = new FileOutputStream(file, false);
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int byteCount = input.read(buffer, 0, buffer.length);
                if (byteCount == -1) {
                    break;
                }
                output.write(buffer, 0, byteCount);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns false, which LruDiskCache uses to abort the entry.
            b = false;
        }
        finally {
            closeQuietly(input);
            closeQuietly(output);
        }
        return b;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        }
        catch (IOException ex) { }
    }
}
