// Stand-in for MidiSheetMusic's ClefSymbol image loading: there are no clef images to load.
package com.midisheetmusic;

import android.app.Activity;

public class i {

    public static void a(Activity activity) {
    }
}
