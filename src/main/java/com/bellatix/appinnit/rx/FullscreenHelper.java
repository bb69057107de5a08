/*
 * Puts an activity's window into fullscreen and hides the status and navigation bars. Both public
 * methods return without effect for a null, finishing or destroyed activity, or when the window or
 * decor view is null.
 */
package com.bellatix.appinnit.rx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class FullscreenHelper {

  public static final void setFullscreen(Activity activity) {
    if (isActivityGone(activity)) {
      return;
    }

    // Android only accepts requestWindowFeature before content is set on the window, so
    // setFullscreen belongs early in activity setup.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = activity.getWindow();
    if (window == null) {
      return;
    }

    window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
  }

  /* Helper for the following functions */
  private static boolean isActivityGone(Activity activity) {
    // isDestroyed exists only from API 17, so older releases check just null and isFinishing.
    return activity == null ||
        activity.isFinishing() ||
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
  }

  /* Hide both status bar && navigation bar. This is done by appropriately
   * setting system UI visibility flags. */
  @SuppressLint("InlinedApi")
  public static final void hideSystemUi(Activity activity) {
    if (isActivityGone(activity)) {
      return;
    }

    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    // Each flag is added only from the API level that introduced it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    Window window = activity.getWindow();
    if (window == null) {
      return;
    }
    View decorView = window.getDecorView();
    if (decorView == null) {
      return;
    }
    decorView.setSystemUiVisibility(uiOptions);
  }
}
