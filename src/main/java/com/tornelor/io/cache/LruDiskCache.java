/*
 * Wraps a disk LRU journal, opened in the given directory with a 20 MB cap, that stores one file
 * per key. put runs under a lock and skips keys already present. Otherwise it lets the Writer fill
 * the entry's file and commits only when the Writer returns true. getFile looks up the committed
 * file. If opening the journal fails, lookups return null instead of failing.
 */
package com.tornelor.io.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public final class LruDiskCache implements DiskCache {
    private final static int MB = 1024 * 1024;

    private static int appVersion = 1;
    private static int valueCount = 1;
    /**
     * 20 * 1048576 = 20971520 bytes, passed to the journal as its size limit.
     */
    private static int defaultMaxSize = 20 * MB;

    private DiskLruCache journal;
    private final File directory;
    private final int maxSize;

    /**
     * True until the constructor has tried to open the journal; put waits on lock while it is set.
     */
    private boolean initializing;
    private final Object lock;

    // appVersion and valueCount are ignored; the static defaults are used instead
    public LruDiskCache(String diskCacheDir, int appVersion, int valueCount) {
        this(diskCacheDir, defaultMaxSize);
    }

    private LruDiskCache(String diskCacheDir, int maxSize) {
        super();
        this.maxSize = maxSize;
        directory = new File(diskCacheDir);
        lock = new Object();
        initializing = true;

        if (!directory.exists()) {
            directory.mkdirs();
        }

        synchronized (lock) {
            try {
                // An IOException here leaves journal null rather than failing construction.
                journal = DiskLruCache.open(directory, appVersion, valueCount, this.maxSize);
            }
            catch (IOException e) {
                e.printStackTrace();
                journal = null;
            }
            initializing = false;
            // Wakes any put waiting for initializing to clear.
            lock.notifyAll();
        }
    }

    @Override
    public final void put(String key, Writer writer) {
        synchronized (lock) {
            while (initializing) {
                try {
                    lock.wait();
                }
                catch (InterruptedException e) {
                    // keep waiting until the journal has been opened
                }
            }

            try {
                // An existing entry is kept as is: the writer is never called and its input stays
                // unread.
                if (journal != null && journal.get(key) != null) {
                    return;
                }

                DiskLruCache.Editor editor = null;
                if(journal != null) {
                    editor = journal.edit(key);
                }
                // When the journal failed to open, every put throws IllegalStateException.
                else {
                    throw new IllegalStateException("Disk cache could not be opened in: " + directory);
                }
                // edit returns null while another edit of the same key is still open.
                if (editor == null) {
                    throw new IllegalStateException("Had two simultaneous puts for: " + key);
                }

                try {
                    File file = editor.getFile(0);

                    if(writer.write(file)) {
                        editor.commit();
                    }
                }
                finally {
                    // Aborts the edit when the writer returned false or threw, so no partial file
                    // stays under the key; after a commit it has no effect.
                    editor.abortUnlessCommitted();
                }
            }
            catch (IOException e) {
                // IOExceptions from the journal or the writer are only logged, while
                // IllegalStateException still reaches the caller.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final File getFile(String key) {
        // Only a committed entry yields a file; a missing key, an unopened journal or an
        // IOException all give null.
        File f = null;
        try {
            DiskLruCache.Value snapshot;
            if(journal != null) {
                snapshot = journal.get(key);
            }
            else {
                snapshot = null;
            }
            if (snapshot != null) {
                f = snapshot.getFile(0);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return f;
    }
}
