/*
 * An instrument entry fixed to id -2 that adds a background texture and preview, icon and theme
 * names.
 */
package com.tornelor.piano.objects;

import com.badlogic.gdx.graphics.Texture;

public final class BackgroundInstrument extends Instrument {
    public Texture texture;
    public String previewName;
    public String iconName;
    public String theme;

    public BackgroundInstrument(int position) {
        this.id = -2;
        this.position = position;
    }
}
