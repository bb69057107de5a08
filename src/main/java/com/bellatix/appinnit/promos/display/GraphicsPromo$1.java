/*
 * Activity-result listener holding a GraphicsPromo and its ActivityResultHandler; it returns false
 * for every request and result code.
 */
package com.bellatix.appinnit.promos.display;

import android.content.Intent;

import com.bellatix.appinnit.common.ActivityResultHandler;

final class GraphicsPromo$1 implements ActivityResultHandler.ActivityResultListener {
    final GraphicsPromo graphicsPromo;
    final ActivityResultHandler handler;

    GraphicsPromo$1(GraphicsPromo graphicsPromo, ActivityResultHandler handler) {
        this.graphicsPromo = graphicsPromo;
        this.handler = handler;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
