/*
 * Keyed file storage whose entries are filled by a Writer given the target file.
 */
package com.tornelor.io.cache;

import java.io.File;
import java.io.IOException;

public interface DiskCache {

    void put(String key, DiskCache.Writer writer);

    File getFile(String key);

    interface Writer {
        boolean write(File file) throws IOException;
    }
}
