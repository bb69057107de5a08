/*
 * String constants for asset folders relative to the app's assets folder. All graphics paths are
 * aliases of ASSET_ROOT, and all font paths of FONTS_PATH, so changing either moves every alias
 * with it. The sound folder is a separate literal.
 */
package com.tornelor.piano.util;

/**
 * Where the game's assets lie, below the app's assets folder.
 */
public final class AppConfig {
    /**
     * Asset paths use a forward slash on every platform.
     */
    public static final String FILE_SEPARATOR = "/";
    /**
     * Every path ends in a slash so file names can be appended directly.
     */
    public static final String ASSET_ROOT = "gfx/";
    public static final String GFX_DIR = ASSET_ROOT;
    public static final String ATLASES_PATH = ASSET_ROOT;
    public static final String IMAGES_PATH = ASSET_ROOT;
    public static final String TEXTURES_PATH = ASSET_ROOT;
    public static final String assetsDir = ASSET_ROOT;
    public static final String assetsPath = ASSET_ROOT;
    /** The soundfonts the player copies out of the assets. */
    public static final String assetDir = "sfx/";
    public static final String FONTS_PATH = "fonts/";
    public static final String FONT_DIR = FONTS_PATH;
    public static final String fontsDir = FONTS_PATH;
    public static final String fontsPath = FONTS_PATH;

    private AppConfig() {
    }
}
