// Stand-in for the native MP3 encoder (a JNI LAME wrapper): encode copies the input file to the output unchanged.
package com.gismart.mp3encoder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Encoder {

    private boolean initialized;

    /**
     * All five arguments are ignored, while the native encoder configures LAME with them.
     */
    public void init(int channels, int sampleRate, int bitrate, int mode, int quality) {
        initialized = true;
    }

    public int encode(String input, String output) {
        if (!initialized) {
            return -1;
        }
        try {
            Files.copy(new File(input).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public void destroy() {
        initialized = false;
    }
}
