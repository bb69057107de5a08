/*
 * Builds paths under the app's external music directory for songs and their MIDI files, and prunes
 * song directories on disk. listSubdirNames collects subdirectory names while deleting plain
 * files, and deleteFilesExcept removes every child whose name is not in a keep list, using
 * deleteRecursively for directories.
 */
package com.tornelor.lib.util;

import android.content.Context;
import android.os.Environment;

import com.tornelor.piano.util.AdvancedModeType;
import com.badlogic.gdx.utils.Array;

import java.io.File;

public final class SongFiles {

    public static void deleteFilesExcept(File[] children, Array<String> names) {
        if (children != null && children.length > 0) {
            File[] files = children;
            int count = children.length;

            for(int index = 0; index < count; ++index) {
                File file = files[index];
                // contains with identity false compares names by equals, not by reference.
                if (!names.contains(file.getName(), false)) {
                    deleteRecursively(file);
                }
            }
        }

    }

    public static boolean deleteRecursively(File file) {
        boolean result = true;
        if (file.exists()) {
            int i;
            if (file.isDirectory()) {
                File[] files = file.listFiles();

                for(i = 0; i < files.length; ++i) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }

            // The result reflects only the top file's deletion; failures on children are ignored,
            // and a missing file yields false.
            result = file.delete();
            return result;
        } else {
            result = false;
            return result;
        }
    }

    public static Array<String> listSubdirNames(File[] children) {
        Array<String> names = new Array();
        if (children != null && children.length > 0) {
            File[] files = children;
            int count = children.length;

            for(int index = 0; index < count; ++index) {
                File file = files[index];
                if (!file.isDirectory()) {
                    // Plain files are deleted here as a side effect of listing.
                    file.delete();
                } else {
                    names.add(file.getName());
                }
            }
        }

        return names;

    }

    public static String getSongsDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // Gives the music directory plus /Songs/ with a trailing slash so names can be appended
        // directly, or null when there is no external directory.
        return dir != null ? dir.getPath() + "/Songs/" : null;
    }

    public static String getSongFolder(Context context, String name) {
        return getSongsDir(context) + name + "/";
    }

    public static String getMidiPath(Context context, String song, AdvancedModeType mode, String level) {
        // For song s, a mode whose dir is Easy and level 2, this gives the songs directory
        // followed by s/easy/2.mid.
        return getSongFolder(context, song) + mode.getDir().toLowerCase() + "/" + level + ".mid";
    }
}
