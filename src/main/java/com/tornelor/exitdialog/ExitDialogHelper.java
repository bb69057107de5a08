/*
 * Builds and shows the exit dialog and provides the package lookups it needs. showExitDialog first
 * tries to turn an ExitDialogPromo into a promoted ExitApp: it scans the promo items for the first
 * app not installed on the device and copies the promo's name and texts onto the matching enum
 * constant. If that yields nothing, it falls back to the caller's default app. Either way it
 * passes the activity and the chosen app to the ExitDialogHandler, inflates the layout, loads the
 * icon with Glide, wires the three buttons to the handler and reports an impression once the
 * dialog is shown.
 */
package com.tornelor.exitdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogHelper {
    public ExitDialogHelper() {
    }

    /**
     * Asks the PackageManager for the package. The NameNotFoundException it throws for an unknown
     * package is what marks the app as not installed.
     */
    private static boolean isAppInstalled(ExitDialogPromo.ExitAppItem item, Context context) {
        Intrinsics.checkParameterIsNotNull(item, "receiver$0");
        Intrinsics.checkParameterIsNotNull(context, "context");

        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(item.appId != null ? item.appId : "", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Scans the constants in declaration order and returns the first whose package matches
     * ignoring case. A null or unmatched name gives null.
     */
    public static final ExitApp findAppByPackage(String packageName) {
        ExitApp[] apps = ExitApp.values();
        int count = apps.length;

        for(int index = 0; index < count; ++index) {
            ExitApp app = apps[index];
            if (kotlin.text.StringsKt.equals(app.getPackageName(), packageName, true)) {
                return app;
            }
        }

        return null;
    }

    /**
     * promoItem may be null, but activity, defaultModel and listener must not be.
     */
    public static final void showExitDialog(Activity activity, ExitApp defaultModel, ExitDialogPromo promoItem, ExitDialogHandler listener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(defaultModel, "defaultModel");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Context context = (Context)activity;
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Stays null unless an uninstalled promo item maps to a known ExitApp.
        ExitApp promoModel = null;
        if(promoItem != null) {
            ExitDialogPromo.ExitAppItem[] items = promoItem.getApps();
            if(items != null) {
                ExitDialogPromo.ExitAppItem[] appItems = items;
                int count = items.length;

                ExitApp app;
                // Only the first promoted app that is not installed yet is considered.
                for (int index = 0; index < count; ++index) {
                    ExitDialogPromo.ExitAppItem app1 = appItems[index];
                    boolean app_isAppInstalled;
                    {
                        app_isAppInstalled = isAppInstalled(app1, context);
                    }
                    {
                        if (!app_isAppInstalled) {
                            app = findAppByPackage(app1.appId);
                            if (app != null) {
                                promoModel = app;
                                {
                                    String name = app1.appName;
                                    {
                                        // A missing app_name keeps the constant's existing display
                                        // name. The texts below are copied even when null, which
                                        // replaces any values an earlier promo wrote onto the same
                                        // constant.
                                        if (name != null) {
                                            app.setDisplayName(name);
                                        }
                                    }

                                    promoModel.setDescription(promoItem.getDescription());
                                    promoModel.setHeaderUrl(promoItem.getHeaderUrl());
                                    promoModel.setPositiveText(promoItem.getPositiveText());
                                    promoModel.setNegativeText(promoItem.getNegativeText());
                                    promoModel.setNeutralText(promoItem.getNeutralText());
                                }
                            }
                            // The loop stops at the first uninstalled item even when its package
                            // has no ExitApp constant, leaving promoModel null. For example, items
                            // [installed A, uninstalled unknown B, uninstalled C] never reach C,
                            // and the default app is shown.
                            break;
                        }
                    }
                }
            }
        }

        ExitApp model;
        // Both branches build the same dialog and differ only in which ExitApp becomes model.
        if(promoItem != null) {
            if(promoModel != null) {
                model = promoModel;
                // These calls come before show(), because the button handlers read the activity
                // and the selected app from the handler.
                listener.setActivity(activity);
                listener.setSelectedApp(model);
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, (ViewGroup) null);

                // Loads the model's drawable resource id into the layout's image view, fit-centred
                // and with all disk caching enabled.
                Glide.with(context).applyDefaultRequestOptions(RequestOptions.fitCenterTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).load(Integer.valueOf(model.getIconRes())).into((ImageView) contentView.findViewById(R.id.exit_dialog_image));
                DialogInterface.OnClickListener yesClickListener = new YesClickListener(listener);
                DialogInterface.OnClickListener noClickListener = new NoClickListener(listener);
                DialogInterface.OnClickListener moreAppsClickListener = new MoreAppsClickListener(listener);

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setView(contentView);
                // When the model's text is null, the bundled string resource is used instead, so a
                // promo without button texts still gets labelled buttons.
                builder.setPositiveButton(model.getPositiveText() != null ? (CharSequence) model.getPositiveText() : context.getText(R.string.dialog_close_app_yes), yesClickListener);
                builder.setNegativeButton(model.getNegativeText() != null ? (CharSequence) model.getNegativeText() : context.getText(R.string.dialog_close_app_no), noClickListener);
                builder.setNeutralButton(model.getNeutralText() != null ? (CharSequence) model.getNeutralText() : context.getText(R.string.dialog_close_app_more), moreAppsClickListener);
                builder.show();
                // Logged after show(), when setSelectedApp has already run, so exit_impression
                // carries the chosen app's name.
                listener.onImpression();
                return;
            }
        }

        // Reached when there is no promo or no usable promoted app. The default constant keeps
        // whatever texts an earlier promo wrote onto it.
        model = defaultModel;

        listener.setActivity(activity);
        listener.setSelectedApp(model);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, (ViewGroup) null);

        Glide.with(context).applyDefaultRequestOptions(RequestOptions.fitCenterTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).load(Integer.valueOf(model.getIconRes())).into((ImageView) contentView.findViewById(R.id.exit_dialog_image));
        DialogInterface.OnClickListener yesClickListener;
        yesClickListener = new YesClickListener(listener);
        DialogInterface.OnClickListener noClickListener = new NoClickListener(listener);
        DialogInterface.OnClickListener moreAppsClickListener = new MoreAppsClickListener(listener);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setView(contentView);
        builder.setPositiveButton(model.getPositiveText() != null ? (CharSequence) model.getPositiveText() : context.getText(R.string.dialog_close_app_yes), yesClickListener);
        builder.setNegativeButton(model.getNegativeText() != null ? (CharSequence) model.getNegativeText() : context.getText(R.string.dialog_close_app_no), noClickListener);
        builder.setNeutralButton(model.getNeutralText() != null ? (CharSequence) model.getNeutralText() : context.getText(R.string.dialog_close_app_more), moreAppsClickListener);
        builder.show();
        listener.onImpression();

    }
}
