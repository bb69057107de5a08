/*
 * Static helpers for Android views and activities. The screen-size getters share getRealScreenSize
 * and return null when the activity, its window manager or its display is missing. Other helpers
 * remove a view or show a toast by posting to the UI thread, hide system bars, test a holder's
 * adapter position, run an action once after the next layout and set visibility. One helper loads
 * compound drawables from an AttributeSet onto a ButtonWithDrawables.
 */
package com.tornelor.piano.ui.util;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.piano.ui.views.ButtonWithDrawables;
import com.tornelor.resources.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtilsKt {
    public static final Integer getScreenHeight(Activity receiver$0) {
        Point realScreenSize = getRealScreenSize(receiver$0);
        return realScreenSize != null ? realScreenSize.y : null;
    }

    public static final Integer getScreenWidth(Activity receiver$0) {
        Point realScreenSize = getRealScreenSize(receiver$0);
        return realScreenSize != null ? realScreenSize.x : null;
    }

    /**
     * Above API 17 this uses getRealSize, which covers the whole display including system bars.
     * API 17 and below use getSize, the area available to the app. Both give pixels.
     */
    private static final Point getRealScreenSize(Activity $receiver) {
        if ($receiver != null) {
            Point realSize = new Point();
            Display defaultDisplay = null;
            WindowManager windowManager = $receiver.getWindowManager();
            if (windowManager != null) {
                defaultDisplay = windowManager.getDefaultDisplay();
            }

            if (defaultDisplay != null) {
                if (Build.VERSION.SDK_INT > 17) {
                    defaultDisplay.getRealSize(realSize);
                } else {
                    defaultDisplay.getSize(realSize);
                }

                return realSize;
            }
        }

        return null;
    }

    public static final Float getScreenAspectRatio(Activity receiver$0) {
        Point realScreenSize = getRealScreenSize(receiver$0);
        if (realScreenSize != null) {
            Point point = realScreenSize;
            // Float division gives width over height, so a 1080 by 1920 portrait screen yields
            // 0.5625.
            return (float) point.x / (float) point.y;
        } else {
            return null;
        }
    }

    /**
     * Nothing happens when the root found by AppUtils.getRootView is null or the view is null.
     * Otherwise the removal is posted to the root's queue, so it runs later on the UI thread
     * rather than during this call.
     */
    public static final void removeViewSafely(WeakReference<? extends Activity> activityRef, View view) {
        ViewGroup rootView = AppUtils.getRootView(activityRef != null ? activityRef.get() : null);
        if (rootView != null) {
            final ViewGroup finalRootView = rootView;
            if (view != null) {
                rootView.post(new Runnable() {
                    public final void run() {
                        finalRootView.removeView(view);
                    }
                });
            }
        }

    }

    public static final boolean hasParent(View receiver$0) {
        // A null view is treated as having no parent.
        ViewParent parent = receiver$0 != null ? receiver$0.getParent() : null;
        return parent != null;
    }

    public static final void showToast(Activity activity, int messageResId) {
        // runOnUiThread lets this be called from any thread. Nothing is shown when AppUtils
        // reports the activity unavailable or the activity is null.
        if (!AppUtils.isActivityUnavailable(activity) && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static final void hideSystemUi(Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // immersive sticky fullscreen: hides status and navigation bars
                decorView.setSystemUiVisibility(5894);
            }
        }
    }

    public static final boolean isAttachedToAdapter(RecyclerView.ViewHolder receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        // -1 is RecyclerView.NO_POSITION, which is returned when the holder is not bound, its item
        // was removed or adapter changes are still pending layout.
        return receiver$0.getAdapterPosition() != -1;
    }

    public static final void runOnNextLayout(View receiver$0, Function0<Unit> action) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(action, "action");
        ViewTreeObserver observer = receiver$0.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public final void onGlobalLayout() {
                // The listener removes itself before running the action, so the action runs once,
                // on the first global layout after this call. The observer is fetched again
                // because the captured one may no longer be alive.
                receiver$0.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.invoke();
            }
        });
    }

    public static final void show(View receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        receiver$0.setVisibility(View.VISIBLE);
    }

    public static final void hide(View receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        // INVISIBLE keeps the view's space in the layout, while setGone removes it from layout.
        receiver$0.setVisibility(View.INVISIBLE);
    }

    public static final void setGone(View receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        receiver$0.setVisibility(View.GONE);
    }

    public static final void loadCompoundDrawables(ButtonWithDrawables receiver$0, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        TypedArray ta = receiver$0.getContext().obtainStyledAttributes(attrs, R.styleable.TextViewWithDrawables);
        Drawable start;
        Drawable end;
        // Only top starts as null because the fallback branch assigns it only when its id is
        // non-zero.
        Drawable top = null;
        Drawable bottom;

        try {
            // With vector support the drawables come straight from the TypedArray. Otherwise each
            // resource id is resolved through AppCompatResources, and an id of 0 means the
            // attribute is unset, which leaves that side null.
            if (AppUtils.supportsVectorDrawables()) {
                start = ta.getDrawable(2);
                end = ta.getDrawable(1);
                bottom = ta.getDrawable(0);
                top = ta.getDrawable(3);
            } else {
                int s = ta.getResourceId(2, 0);
                int e = ta.getResourceId(1, 0);
                int b = ta.getResourceId(0, 0);
                int t = ta.getResourceId(3, 0);
                if (s != 0) {
                    start = AppCompatResources.getDrawable(receiver$0.getContext(), s);
                } else {
                    start = null;
                }

                if (e != 0) {
                    end = AppCompatResources.getDrawable(receiver$0.getContext(), e);
                } else {
                    end = null;
                }

                if (b != 0) {
                    bottom = AppCompatResources.getDrawable(receiver$0.getContext(), b);
                } else {
                    bottom = null;
                }

                if (t != 0) {
                    top = AppCompatResources.getDrawable(receiver$0.getContext(), t);
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even when loading a drawable throws.
            ta.recycle();
        }

        // Drawables are applied only when at least one side is set, so a view with none keeps its
        // existing ones. From API 17 start and end follow layout direction; below that they map to
        // left and right.
        if (start != null || top != null || end != null || bottom != null) {
            if (Build.VERSION.SDK_INT >= 17) {
                receiver$0.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
            } else {
                receiver$0.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom);
            }
        }

    }
}
