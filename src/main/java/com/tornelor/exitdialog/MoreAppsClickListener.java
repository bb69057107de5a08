/*
 * Adapts the dialog's neutral button to onMoreAppsClick, ignoring which dialog and button fired,
 * and holds only the listener.
 */
package com.tornelor.exitdialog;

import android.content.DialogInterface;

final class MoreAppsClickListener implements DialogInterface.OnClickListener {
    final ExitDialogListener listener;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onMoreAppsClick();
    }

    MoreAppsClickListener(ExitDialogListener listener) {
        this.listener = listener;
    }
}
