/*
 * Asset folder and file-prefix constants, most taken from AppConfig so the two classes agree.
 * AUDIO_DIR is its own literal and does not follow AppConfig.assetDir if that changes.
 */
package com.tornelor.piano.util;

/**
 * Folders and file prefixes of the game's assets.
 */
public final class AssetPaths {
    /**
     * Aliases of AppConfig's values, so they change with them.
     */
    public static final String ASSETS_PATH = AppConfig.ASSET_ROOT;
    public static final String FONTS_PATH = AppConfig.FONTS_PATH;
    public static final String FONTS_DIR = AppConfig.FONTS_PATH;
    public static final String AUDIO_DIR = "sfx/";
    /** Particle effect files are DIR_PREFIX + "particles/" + name; their images lie in FILE_PREFIX + "particles". */
    public static final String DIR_PREFIX = AppConfig.ASSET_ROOT;
    public static final String FILE_PREFIX = AppConfig.ASSET_ROOT;

    private AssetPaths() {
    }
}
