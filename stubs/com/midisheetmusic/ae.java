// Stand-in for MidiSheetMusic's TimeSigSymbol image loading: there are no time-signature images to load.
package com.midisheetmusic;

import android.app.Activity;

public class ae {

    public static void a(Activity activity) {
    }
}
