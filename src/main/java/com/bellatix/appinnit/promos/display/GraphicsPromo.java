/*
 * Shows an image promo by launching GraphicsActivity. show computes the promo's indices before the
 * base impression flow. onShow sets the current index through FeaturePromo and then starts the
 * activity. buildIntent packs the indices, URL, orientation and image URLs into the intent, and
 * MusicEditorPromo builds on these extras.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.content.Intent;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.Counter;
import com.bellatix.appinnit.promos.activities.GraphicsActivity;
import com.bellatix.appinnit.promos.model.ImagePromo;
import com.bellatix.appinnit.promos.storage.ImageLoader;

import java.util.ArrayList;

public class GraphicsPromo extends FeaturePromo<ImagePromo> {
    private ImageLoader imageLoader;
    private int displayMode;

    public GraphicsPromo(ImagePromo imagePromo, ImageLoader imageLoader, int displayMode) {
        super(imagePromo);
        this.imageLoader = imageLoader;
        this.displayMode = displayMode;
    }

    @Override
    protected final void onShow(Activity activity, int currentValue) {
        super.onShow(activity, currentValue);
        activity.startActivity(buildIntent(promo, activity));
    }

    @Override
    public final void show(Activity activity, Counter counter) {
        promo.computeIndices();
        super.show(activity, counter);
    }

    protected Intent buildIntent(ImagePromo promo, Activity activity) {
        Intent intent = new Intent(activity, GraphicsActivity.class);
        intent.putExtra(GraphicsActivity.EXTRA_INDICES, promo.computeIndices());
        intent.putExtra(GraphicsActivity.EXTRA_URL, promo.getUrl());

        String orientationExtra = GraphicsActivity.EXTRA_ORIENTATION;
        int orientation;
        switch (displayMode) {
            case AppConfig.Orientation.LANDSCAPE:
                // 6 (sensor landscape) and 7 (sensor portrait) are passed as the requested
                // orientation for the activity.
                orientation = 6;
                break;
            case AppConfig.Orientation.PORTRAIT:
                orientation = 7;
                break;
            // Any other display mode passes the activity's current configuration orientation.
            default:
                orientation = activity.getResources().getConfiguration().orientation;
        }

        intent.putExtra(orientationExtra, orientation);
        // The values of the image URL map are copied into a list in the map's iteration order.
        intent.putStringArrayListExtra(GraphicsActivity.EXTRA_IMAGE_URLS, new ArrayList(promo.getImageUrls().values()));
        return intent;
    }

}
