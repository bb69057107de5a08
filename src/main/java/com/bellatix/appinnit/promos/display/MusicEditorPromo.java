/*
 * Graphics promo launched in MusicEditorActivity. It adds the closeable model's close time, touch
 * area size, close icon fill and icon size to the extras built for graphics promos.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellatix.appinnit.promos.activities.MusicEditorActivity;
import com.bellatix.appinnit.promos.model.CloseablePromo;
import com.bellatix.appinnit.promos.model.ImagePromo;
import com.bellatix.appinnit.promos.storage.ImageLoader;

public final class MusicEditorPromo extends GraphicsPromo {
    private CloseablePromo closeable;

    public MusicEditorPromo(CloseablePromo promo, ImageLoader imageLoader, int displayMode) {
        super(promo, imageLoader, displayMode);
        closeable = promo;
    }

    @Override
    protected final Intent buildIntent(ImagePromo promo, Activity activity) {
        Intent intent = super.buildIntent(promo, activity);
        // getExtras returns a copy, so the added values land only in this bundle, which is then
        // attached to a fresh intent aimed at MusicEditorActivity instead of GraphicsActivity.
        Bundle extras = intent.getExtras();
        extras.putDouble(MusicEditorActivity.EXTRA_URL_SCHEMES, closeable.getCloseTime());
        extras.putInt(MusicEditorActivity.EXTRA_ALL_INDICES, closeable.getTouchAreaSize());
        extras.putBoolean(MusicEditorActivity.EXTRA_PROMO, closeable.isCloseIconFilled());
        extras.putInt(MusicEditorActivity.EXTRA_CLOSE_ICON_SIZE, closeable.getCloseIconSize());
        intent = new Intent(activity, MusicEditorActivity.class);
        intent.putExtras(extras);
        return intent;
    }
}
