/*
 * A serializable piano key with a label, x and y coordinates and an optional alias. A key counts
 * as sharp when its label contains '#'.
 */
package com.tornelor.piano.objects;

import java.io.Serializable;

public final class KeyNote implements Serializable {
    public String label;
    public int x;
    public int y;
    public String alias;

    /**
     * Defaults to an empty label at 0,0, which isSharp reports as not sharp.
     */
    public KeyNote() {
        this("", 0, 0);
    }

    public KeyNote(String label, int x, int y) {
        this.label = label;
        this.x = x;
        this.y = y;
    }

    public KeyNote(KeyNote copy) {
        this.label = copy.label;
        this.x = copy.x;
        this.y = copy.y;
        this.alias = copy.alias;
    }

    public final boolean isSharp() {
        return this.label.contains("#");
    }
}
