/*
 * Checks the disk cache keyed by URL: a second put on a key keeps the first body, a writer that
 * returns false leaves no entry, and a new cache over the same folder finds the stored file.
 */
package com.tornelor.io.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LruDiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A writer that copies the given ASCII text into the cache file.
     */
    private static StreamWriter body(String text) {
        return new StreamWriter(new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    public void urlKeysAreStoredOnceAndFailedWritesLeaveNothing() throws Exception {
        String dir = folder.getRoot().getPath() + "/thumbs";
        String url = "http://127.0.0.1:8080/icons/drums.png";
        LruDiskCache cache = new LruDiskCache(dir, 1, 1);

        cache.put(url, body("first"));
        cache.put(url, body("second"));
        // A writer that reports failure without writing anything.
        cache.put("http://127.0.0.1:8080/broken.png", file -> false);

        File stored = cache.getFile(url);
        assertEquals("first", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.US_ASCII));
        assertNull(cache.getFile("http://127.0.0.1:8080/broken.png"));
        // A new cache over the same folder reads the journal back.
        assertEquals(stored, new LruDiskCache(dir, 1, 1).getFile(url));
    }
}
