/*
 * Adapts the dialog's positive button to onYesClick, whose handler logs the choice and then closes
 * the app.
 */
package com.tornelor.exitdialog;

import android.content.DialogInterface;

final class YesClickListener implements DialogInterface.OnClickListener {
    final ExitDialogListener listener;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onYesClick();
    }

    YesClickListener(ExitDialogListener listener) {
        this.listener = listener;
    }
}
