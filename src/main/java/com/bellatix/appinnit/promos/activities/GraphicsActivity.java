/*
 * Builds a full-screen promo in code: an image filling the screen, with a close button at its top
 * end corner. The intent carries the orientation, the target url and the image urls. The first
 * image url is loaded through the promo store on each resume, and a failed load closes the promo.
 */
package com.bellatix.appinnit.promos.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellatix.appinnit.promos.storage.ImageLoader;

import java.util.ArrayList;

/**
 * Shows a graphics promo: its image full screen; a tap opens the promo's url, the close button
 * ends it.
 */
public class GraphicsActivity extends PromoActivity {
    public static final String EXTRA_INDICES = "com.bellatix.appinnit.extra.INDICES";
    public static final String EXTRA_URL = "com.bellatix.appinnit.extra.URL";
    public static final String EXTRA_ORIENTATION = "com.bellatix.appinnit.extra.ORIENTATION";
    public static final String EXTRA_IMAGE_URLS = "com.bellatix.appinnit.extra.IMAGE_URLS";

    protected ImageView imageView;
    protected Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the current requested orientation is kept, so the call changes
        // nothing.
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, getRequestedOrientation()));
        FrameLayout root = new FrameLayout(this);
        imageView = new ImageView(this);
        // FIT_CENTER keeps the image's aspect ratio and centers it inside the full-screen view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Gravity.END puts the button at the top right in left-to-right layouts and at the top
        // left in right-to-left ones.
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so returning to the activity loads the image again.
        ArrayList<String> imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Loading is skipped when there are no dependencies or no image urls; the image view then
        // stays empty.
        if (dependencies != null && imageUrls != null && !imageUrls.isEmpty()) {
            // Only the first url is used; the rest of the list is ignored.
            dependencies.getPromoStore().load(imageUrls.get(0), new ImageLoader.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailed(Throwable e) {
                    // A promo whose image cannot be loaded closes instead of showing an empty
                    // screen.
                    finish();
                }
            });
        }
    }

    private void openUrl() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        // Runs in every case, so a tap always ends the promo, even with no url or no app to open
        // it.
        finish();
    }
}
