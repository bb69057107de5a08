/*
 * Applies localized attributes to inflated views and retitles support-library menu item views.
 * localizeView passes each TextView to applyLocalizedAttributes. An eligible ListMenuItemView is
 * tagged as a menu item and given a posted task that replaces its title with resolveLokalizeKey of
 * the current title.
 */
package com.tornelor.customlocalization.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.view.menu.ListMenuItemView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tornelor.customlocalization.R2;
import com.tornelor.customlocalization.util.LocalizedViewKt;
import com.tornelor.customlocalization.util.ReflectionUtilKt;

import kotlin.jvm.internal.Intrinsics;

public final class MenuTitleFixer {
    @Deprecated
    public static final Companion Companion = new Companion();
    /**
     * Set once from a class-name check, so the instanceof test below is only reached when
     * ListMenuItemView can be loaded.
     */
    private boolean listMenuAvailable;
    private static int tagKey = 666;

    public MenuTitleFixer() {
        this.listMenuAvailable =
                ReflectionUtilKt.classExists("android.support.v7.view.menu.ListMenuItemView");
    }

    public final View localizeView(final View view, final Context context, AttributeSet attrs) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        // Identity comparison: only a tag holding Boolean.TRUE under tagKey skips the view, and a
        // null view is returned untouched.
        if (view != null && view.getTag(tagKey) != Boolean.TRUE) {
            TypedArray typedArray;
            if (attrs != null) {
                typedArray = context.obtainStyledAttributes(attrs, new int[]{
                        android.R.attr.id,
                        android.R.attr.text,
                        android.R.attr.title});
            } else {
                typedArray = null;
            }
            if (view instanceof TextView) {
                LocalizedViewKt.applyLocalizedAttributes(context, (TextView) view, attrs);
            }
            if (listMenuAvailable &&
                    view instanceof ListMenuItemView &&
                    view.getTag(R2.id.lokalize_type_preference_id) != Boolean.TRUE) {
                // Marks the view as a menu item; the posted task then replaces its title with
                // resolveLokalizeKey applied to the current title text.
                view.setTag(R2.id.lokalize_type_menu_id, Boolean.TRUE);
                // The menu item data is only available once the view has been laid out
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ListMenuItemView) view).setTitle(LocalizedViewKt.resolveLokalizeKey(
                                context, ((ListMenuItemView) view).getItemData().getTitle().toString())
                        );
                    }
                });
            }
            if (typedArray != null) {
                // Recycled on every path that obtained it; the array must not be touched
                // afterwards.
                typedArray.recycle();
            }
        }
        return view;
    }

    private static final class Companion {
        private Companion() {
        }
    }
}
