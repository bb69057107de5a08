/*
 * Shows the promo as a non-cancelable alert dialog over the given activity and keeps it tied to
 * that activity through application lifecycle callbacks. onShow builds the dialog, marks the
 * activity as its owner and registers the callbacks; a pause dismisses the dialog, and a resume of
 * the same owning activity shows it again. The positive button opens the promo URL and sends a
 * click, and the negative button sends a close. Both clear the dialog, so the next resume
 * unregisters the callbacks. checkConditions adds its own click-limit test to the base rules.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellatix.appinnit.Counter;
import com.bellatix.appinnit.EventCounterKey;
import com.bellatix.appinnit.PromoCounters;
import com.bellatix.appinnit.lifecycle.ActivityLifecycleAdapter;

public class DialogPromo extends FeaturePromo<com.bellatix.appinnit.promos.model.DialogPromo> {
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleAdapter() {

        @Override
        public final void onActivityResumed(Activity activity) {
            // The dialog is shown again on resume only for the same activity instance that owns it.
            boolean sameActivity = activityClass != null && activityClass == activity.getClass()
                    && dialog != null && dialog.getOwnerActivity() == activity;

            if (sameActivity && dialog != null) {
                dialog.show();
                return;
            }

            // Any other activity, or a dialog cleared by a button press, ends the tracking: the
            // callbacks are removed and any dialog is dismissed.
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            if (dialog != null) {
                dialog.dismiss();
            }

            dialog = null;
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            // The dialog reference is kept through the pause so that the matching resume can show
            // it again; with no dialog there is nothing to restore, so the callbacks are removed.
            if (dialog != null) {
                dialog.dismiss();
            } else {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    };
    private Dialog dialog;
    private Class<? extends Activity> activityClass;

    public DialogPromo(com.bellatix.appinnit.promos.model.DialogPromo promo) {
        super(promo);
    }

    @Override
    protected final void onShow(final Activity activity, int currentValue) {
        super.onShow(activity, currentValue);
        activityClass = (Class<? extends Activity>) activity.getClass();

        // Not cancelable, so only the two buttons end the dialog.
        dialog = new android.support.v7.app.AlertDialog.Builder(activity).setTitle(this.promo.getTitle())
                .setMessage(this.promo.getDescription()).setCancelable(false)
                .setPositiveButton(this.promo.getButtonAction(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {

                        if (DialogPromo.this.dialog != null) {
                            DialogPromo.this.dialog.dismiss();
                        }

                        // Cleared before leaving for the URL so that, when the activity resumes,
                        // the callbacks unregister instead of showing the dialog again.
                        DialogPromo.this.dialog = null;
                        // A click is sent only when a URL exists, and it is still sent when no
                        // activity can open that URL.
                        if (!TextUtils.isEmpty(promo.getUrl())) {
                            Activity activity1 = activity;
                            String url = promo.getUrl();
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(url));

                            try {
                                activity1.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }

                            head.sendClick(promo);
                        }
                    }
                }).setNegativeButton(this.promo.getButtonCancel(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (DialogPromo.this.dialog != null) {
                            DialogPromo.this.dialog.dismiss();
                        }
                        DialogPromo.this.dialog = null;
                        head.sendClosed(promo);
                    }
                }).show();

        // The owner must be set before registering, since onActivityResumed compares it with the
        // resumed activity.
        dialog.setOwnerActivity(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public final boolean checkConditions(PromoCounters counters, EventCounterKey... events) {
        Counter targetCounter = counters.getClicksCounter(promo.getPromoName());
        int value = targetCounter.getValue();
        int limit = promo.getClicksLimit();
        // A limit of -1 allows any number of clicks; otherwise 2 clicks with limit 3 passes and 3
        // clicks with limit 3 fails.
        boolean valid = value < limit || limit == -1;
        return super.checkConditions(counters, events) && valid;
    }

}
