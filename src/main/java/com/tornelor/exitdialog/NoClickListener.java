/*
 * Adapts the dialog's negative button to onNoClick, ignoring the dialog and button arguments, and
 * holds only the listener.
 */
package com.tornelor.exitdialog;

import android.content.DialogInterface;

final class NoClickListener implements DialogInterface.OnClickListener {
    final ExitDialogListener listener;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onNoClick();
    }

    NoClickListener(ExitDialogListener listener) {
        this.listener = listener;
    }
}
