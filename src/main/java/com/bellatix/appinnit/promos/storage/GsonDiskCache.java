/*
 * Persists values as JSON files in the app's cache directory, one file per name, with Gson
 * converting in both directions. get and put are synchronized on the instance, while contains and
 * remove are not. A read with no file, or any IO failure, yields null, and a write replaces the
 * whole file.
 */
package com.bellatix.appinnit.promos.storage;

import android.content.Context;

import com.bellatix.appinnit.analytics.Logger;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class GsonDiskCache implements Cache {

    private Context context;
    private Gson gson = new Gson();
    private Logger logger;

    public GsonDiskCache(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }


    @Override
    public synchronized <T> T get(String name, Class<T> classOfT) {
        // Returns null both when no file exists for name and when reading fails, so null does not
        // tell a missing entry from a broken one.
        if (!contains(name)) {
            logger.debug("GsonDiskCache", "cache doesn't contain value for name : " + name);
            return null;
        }
        try {
            File cacheFolder = context.getCacheDir();
            File cacheFile = new File(cacheFolder, name);
            // The reader is closed when the read ends.
            try (FileReader reader = new FileReader(cacheFile)) {
                T result = gson.fromJson(reader, classOfT);
                logger.debug("GsonDiskCache", "received from cache result : " + result);
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized <T> boolean put(String name, T val) {
        try {
            File cacheFile = new File(context.getCacheDir(), name);
            if (!cacheFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                cacheFile.createNewFile();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(cacheFile));
            writer.write(gson.toJson(val));
            writer.close();
            logger.debug("GsonDiskCache", "data saved in cache with name : " + name);
            return true;
        } catch (IOException e) {
            logger.error("GsonDiskCache", "can't write cache in file with name : " + name);
            return false;
        }
    }

    @Override
    public final boolean contains(String name) {
        File cacheFile = new File(context.getCacheDir(), name);
        boolean result = cacheFile.exists();
        logger.debug("GsonDiskCache", "contains key : " + name + " result : " + result);
        return result;
    }

    @Override
    public final void remove(String name) {
        // Removing a name with no file does nothing, and the result of delete is not checked.
        if (!contains(name)) {
            return;
        }
        //noinspection ResultOfMethodCallIgnored
        new File(context.getCacheDir(), name).delete();
    }
}
