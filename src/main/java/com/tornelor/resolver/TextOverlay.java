/*
 * Draws one line of text as an Android TextView over the activity's root view, placing and sizing
 * it from coordinates given against a 640-unit screen height. Each drawText call runs on the UI
 * thread, creates the view on first use, and either adds it to the root or updates its layout
 * params if it already has a parent. The view is stored for later calls; clear removes it and
 * isFontLoaded reports whether it is attached. The activity is held weakly, so nothing is drawn
 * once it is gone.
 */
package com.tornelor.resolver;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.contracts.TextRenderer;
import com.tornelor.piano.ui.util.ViewUtilsKt;
import com.tornelor.piano.util.ValueUtils;
import com.badlogic.gdx.graphics.Color;

import java.lang.ref.WeakReference;

import kotlin.NoWhenBranchMatchedException;

public final class TextOverlay implements TextRenderer {
  private final WeakReference<Activity> activityRef;

  @Override public void drawText(final String title, final float x, final float y, final float width, final float height, final TextRenderer.Alignment alignment, final Color color, final float scale) {
   final Activity hostActivity = activityRef.get();
    if(hostActivity != null) {
      hostActivity.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          // Coordinates are given against a 640-unit reference size.
          float interfaceScale = (float) ValueUtils.orDefault(ViewUtilsKt.getScreenHeight(hostActivity), 0).intValue() / 640f;
          // Horizontal values also use the caller's scale; vertical ones use only the screen
          // factor. With screen height 1280 the factor is 2, so with scale 1.5, x = 100 gives a
          // left margin of 300 and y = 100 gives a top margin of 200; a null height becomes 0 and
          // yields a zero-sized view.
          float textScale = scale * interfaceScale;

          int left = (int) (x * textScale);
          int top = (int) (y * interfaceScale);
          int viewWidth = (int) (width * textScale);
          int viewHeight = (int) (height * interfaceScale);
          int gravity = toGravityFlag(alignment);
          int textColor = toColorInt(color);
          TextView view = overlayView;
          ViewGroup group = AppUtils.getRootView(hostActivity);
          if (group != null) {
            if (view == null) {
              view = new AppCompatTextView(group.getContext());
              android.support.v4.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(view, 1);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            params.leftMargin = left;
            params.topMargin = top;
            // A view with no parent is added with the new params; an attached one only has its
            // params replaced, so it is never added twice.
            if (!ViewUtilsKt.hasParent(view)) {
              group.addView(view, params);
            } else {
              view.setLayoutParams(params);
            }
            view.setGravity(gravity);
            view.setTextColor(textColor);
            view.setMaxLines(1);
            view.setText(title);
          } else {
            // Without a root view the stored view is dropped, so the next call creates a new one.
            view = null;
          }
          overlayView = view;
        }
      });
    }

  }

  @Override public void clear() {
    ViewUtilsKt.removeViewSafely(this.activityRef, overlayView);
  }

  @Override public boolean isFontLoaded() {
    // Right after drawText returns this can still be false if drawText was called off the UI
    // thread, because the work is posted there.
    return ViewUtilsKt.hasParent(overlayView);
  }


  private TextView overlayView;

  public TextOverlay(Activity activity) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
    this.activityRef = new WeakReference<>(activity);
  }



  private final int toGravityFlag(TextRenderer.Alignment alignment) {
    // Only CENTER and CENTER_VERTICAL are mapped; any other alignment throws
    // NoWhenBranchMatchedException inside the UI-thread runnable.
    switch (alignment) {
      case CENTER:
        return Gravity.CENTER;
	  case CENTER_VERTICAL:
        return Gravity.CENTER_VERTICAL;
      default:
        throw new NoWhenBranchMatchedException();
    }
  }


  private final int toColorInt(Color color) {
    // Packs the color into a 32-bit ARGB int, the form TextView.setTextColor takes.
    return Color.argb8888(color);
  }
}
