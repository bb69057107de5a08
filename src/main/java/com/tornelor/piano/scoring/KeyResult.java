/*
 * Four streak tiers, each carrying its multiplier, a message key for the hit text, a tint color
 * and the atlas region name of its multiplier image.
 */
package com.tornelor.piano.scoring;

import com.badlogic.gdx.graphics.Color;

/**
 * Streak tiers of the falling-tiles score. A hit scores its points times the tier's value; the
 * tier rises every 7 correct hits in a row (see ScoreCounter).
 */
public enum KeyResult {
    FIRST(1, "piano_magic_tiles_good", Color.WHITE, "multiplier_x1"),
    SECOND(2, "piano_magic_tiles_great", Color.SKY, "multiplier_x2"),
    THIRD(3, "piano_magic_tiles_excellent", Color.ORANGE, "multiplier_x3"),
    FOURTH(4, "piano_magic_tiles_perfect", Color.GOLD, "multiplier_x4");

    /**
     * Read by both getValue and getMultiplier, so the scoring factor and the shown factor always
     * agree; a 10-point hit in THIRD scores 30.
     */
    private final int value;
    private final String messageKey;
    private final Color color;
    private final String regionName;

    KeyResult(int value, String messageKey, Color color, String regionName) {
        this.value = value;
        this.messageKey = messageKey;
        this.color = color;
        this.regionName = regionName;
    }

    public int getValue() {
        return value;
    }

    /** The factor shown next to the score ("x2"). */
    public int getMultiplier() {
        return value;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Color getColor() {
        return color;
    }

    public String getRegionName() {
        return regionName;
    }
}
