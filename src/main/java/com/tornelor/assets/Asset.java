package com.tornelor.assets;

import java.util.Locale;

/**
 * Typed reference to a file in the assets directory.
 * Once instantiated, it holds a file name with a supported extension.
 */
public abstract class Asset<T> {

    /**
     * File extensions of supported assets
     */
    private static final String[] supportedExtensions = new String[]{
            ".png",
            ".jpg",
            ".ogg",
            ".wav",
            ".mp3",
            ".fnt",
            ".pack",
            ".etc1",
            ".ttf"
    };

    /**
     * Only checkExtension failing stops construction, so a built asset always has a supported
     * extension.
     */
    protected final Class<T> type;
    protected final String fileName;
    protected boolean loaded;

    /**
     * Create asset instance with file-path and type set.
     * Throws IllegalArgumentException if the file extension is not supported
     *
     * @param fileName - string path to asset in assets folder. e.g. hi.mp3
     */
    public Asset(String fileName, Class<T> type) {
        checkExtension(fileName);

        this.type = type;
        this.fileName = fileName;
    }

    /**
     * @return file name of asset
     */
    public final String getFileName() {
        return fileName;
    }

    /**
     * Checks extension of file
     *
     * @param fileName file name to be checked
     * @throws IllegalArgumentException if extension is not supported
     */
    protected void checkExtension(String fileName) {
        // Uses an English locale so case folding does not depend on the device locale; "A.PNG"
        // passes.
        final String lowercaseName = fileName.toLowerCase(Locale.ENGLISH);

        boolean hasMatched = false;

        for (String supportedExtension : supportedExtensions) {
            if (lowercaseName.endsWith(supportedExtension)) {
                hasMatched = true;
                break;
            }
        }

        if (!hasMatched) {
            throw new IllegalArgumentException("File is not supported. See Asset class");
        }
    }

    /**
     * Load asset into memory.
     */
    public void load() {
    }

    /**
     * Hook for when the asset has been loaded.
     */
    public void onLoaded() {
    }

    /**
     * Once asset is unloaded, it should be loaded before using
     */
    public void unload() {
    }

    /**
     * Applies settings to the loaded asset, where applicable.
     * See {@link com.tornelor.assets.types.TextureAsset}
     */
    public void applySettings() {
    }
}
