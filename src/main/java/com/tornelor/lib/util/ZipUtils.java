/*
 * Extracts a zip stream into a destination directory, creating that directory and any folders the
 * entries need, and writes each file entry through writeEntry in 4 KB chunks. Each entry path is
 * checked against the canonical destination before anything is written for it, and closing the
 * ZipInputStream at the end also closes the input.
 */
package com.tornelor.lib.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    public static void unzip(InputStream input, String destination) throws IOException {
        File destinationDir = new File(destination);
        if (!destinationDir.exists()) {
            destinationDir.mkdir();
        }
        // The trailing separator stops a sibling such as /a/songs2 from passing the prefix test
        // for /a/songs; an entry named ../x resolves outside and raises IOException.
        String destinationPath = destinationDir.getCanonicalPath() + File.separator;

        ZipInputStream zis = new ZipInputStream(input);

        for(ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
            String path = destination + File.separator + ze.getName();
            // Reject entries that would end up outside the destination directory
            if (!(new File(path).getCanonicalPath() + File.separator).startsWith(destinationPath)) {
                throw new IOException("Entry is outside of the target dir: " + ze.getName());
            }
            File unzipFile;
            if (!ze.isDirectory()) {
                unzipFile = new File(path);
                File unzipFileDir = new File(unzipFile.getParent());
                unzipFileDir.mkdirs();
                writeEntry(zis, path);
            } else {
                unzipFile = new File(path);
                unzipFile.mkdir();
            }

            zis.closeEntry();
        }

        zis.close();
    }

    private static void writeEntry(ZipInputStream zis, String path) throws IOException {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path));
        byte[] bytesIn = new byte[4096];

        int read;
        // zis.read returns -1 at the end of the current entry, not the whole archive, so each call
        // writes exactly one entry.
        while((read = zis.read(bytesIn)) != -1) {
            bufferedOutputStream.write(bytesIn, 0, read);
        }

        bufferedOutputStream.close();
    }
}
