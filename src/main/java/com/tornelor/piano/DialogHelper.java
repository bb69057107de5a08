/*
 * Builds the app's alert dialogs: a plain message, a delete confirmation, a store-error notice and
 * a subscription terms page shown in a WebView. The public entry points move onto the UI thread
 * with runOnUiThread, then call showMessageDialog or showAlert. Those build an AlertDialog, stop
 * touches outside it from dismissing it, and restyle its buttons, message and title through
 * applyFont. The message, confirmation and store-error helpers return early for premium users.
 */
package com.tornelor.piano;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornelor.lib.util.AppUtils;
import com.virtualpiano.pianokeyboard.realpiano.piano3d.R;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class DialogHelper {
    public static final void showMessage(Activity activity, String msg) {
        if (AppUtils.isPremium(activity)) return;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    // Mask 14 sets bits 2 and 4, so the button reads OK and has no click listener,
                    // and a tap only closes the dialog.
                    showMessageDialog((Context) activity, msg, null, null, null, 14);
                }
            });
        }
    }

    public static final void showDeleteConfirm(Activity activity, DialogInterface.OnClickListener onClickListener) {
        if (AppUtils.isPremium(activity)) return;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    String string2 = activity.getString(com.virtualpiano.pianokeyboard.realpiano.piano3d.R.string.dialog_delete_record);
                    // Both buttons of the confirmation call onClickListener; its which argument
                    // tells OK from No.
                    showAlert((Context) activity, null, string2, null, null, onClickListener, 13);
                }
            });
        }
    }

    public static final void showStoreError(Activity activity, Function0<Unit> callback) {
        if (AppUtils.isPremium(activity)) return;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    Context context = (Context) activity;
                    String err = context.getString(com.virtualpiano.pianokeyboard.realpiano.piano3d.R.string.cannot_connect_to_store);
                    // Mask 10 sets bits 2 and 8 but not 4, so the OK button keeps this listener,
                    // which runs the callback when one was given.
                    showMessageDialog(context, err, null, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            Function0<Unit> action = callback;
                            if (action != null) {
                                action.invoke();
                            }
                        }
                    }, null, 10);
                }
            });
        }
    }

    @SuppressLint({"InflateParams"})
    public static final void showTermsDialog(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public final void run() {
                // Inflated with no parent because the layout becomes the dialog's whole content
                // view.
                View termsLayout = activity.getLayoutInflater().inflate(com.virtualpiano.pianokeyboard.realpiano.piano3d.R.layout.bb, null);
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(activity, com.virtualpiano.pianokeyboard.realpiano.piano3d.R.style.g2).setView(termsLayout).create();
                WebView webView = (WebView) termsLayout.findViewById(R.id.c0);
                String userLanguage = Locale.getDefault().getLanguage();
                Language found = null;
                // Compares the device language code with each Language entry; if none matches, the
                // terms page falls back to Language.DEFAULT.
                for (Language language : Language.values()) {
                    if (userLanguage.equals(language.getCode())) {
                        found = language;
                        break;
                    }
                }
                // The path carries the store name and the chosen language code.
                String url = String.format("https://download.vendor.example/piano/android/subscription_terms/%s/%s/index.html",
                        "google", (found == null ? Language.DEFAULT : found).getCode());
                webView.loadUrl(url);
                ((ImageButton) termsLayout.findViewById(com.virtualpiano.pianokeyboard.realpiano.piano3d.R.id.dh)).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    private static final void applyFont(Dialog receiver, Typeface typeface, int dip) {
        // Targets the three standard button ids plus the message and title views of an
        // AlertDialog.
        Integer[] arrIdString = new Integer[]{android.R.id.button1, android.R.id.button2, android.R.id.button3, android.R.id.message, android.R.id.title};
        for (int intValue : arrIdString) {
            // A missing view arrives as null and applyTypeface skips it, so a dialog without one
            // of these views, such as one with no title, is left as it is for that id.
            TypefaceApplier.applyTypeface((TextView) receiver.findViewById(intValue), typeface, dip);
        }
    }

    public static void showAlert(Context context, String title, String message, String okBtn,String cancel, DialogInterface.OnClickListener callback, int i) {
        // The button labels come from the platform strings for OK and No.
        String positiveMsg = context.getString(android.R.string.ok);
        String negativeMsg = context.getString(android.R.string.no);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The font is loaded from the assets again on every call.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        CharSequence charSequence = (CharSequence) null;
        if (charSequence != null && !StringsKt.isBlank(charSequence)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(charSequence);
            stringBuilder.setSpan(new CustomTypefaceSpan("", typeface), 0, ((String) null).length(), 34);
            builder.setTitle((CharSequence) stringBuilder);
        }
        // show() runs before styling because the dialog's views exist only once it is shown;
        // applyFont on a dialog that was never shown would find no views to restyle.
        AlertDialog dialog = builder.setMessage((CharSequence) message).setPositiveButton((CharSequence) positiveMsg, callback).setNegativeButton((CharSequence) negativeMsg, callback).show();
        // Touches outside the dialog no longer cancel it, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        applyFont(dialog, typeface, 20);
    }

    // Bits of mask pick defaults: 2 uses the OK text, 4 drops the click listener
    static void showMessageDialog(Context context, String msg, String positiveMsg, DialogInterface.OnClickListener listener,
            DialogInterface.OnDismissListener dismissListener, int mask) {
        // Example: masks 14 and 10 both have bit 2 set, so any positiveMsg passed in is replaced
        // with the platform OK text.
        if ((mask & 2) != 0) {
            positiveMsg = context.getString(android.R.string.ok);
        }
        // Mask 14 has bit 4 set and gives null here; mask 10 does not, so the listener passed in
        // is kept.
        DialogInterface.OnClickListener positive = (mask & 4) != 0 ? null : listener;
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage((CharSequence) msg)
                .setPositiveButton((CharSequence) positiveMsg, positive).show();
        dialog.setCanceledOnTouchOutside(false);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        applyFont(dialog, typeface, 20);
        dialog.setOnDismissListener(null);
    }
}
