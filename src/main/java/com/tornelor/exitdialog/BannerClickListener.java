/*
 * Forwards a tap on a View to the listener's onBannerClick and keeps no state besides that
 * listener.
 */
package com.tornelor.exitdialog;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    final ExitDialogListener listener;

    @Override
    public final void onClick(View v) {
        this.listener.onBannerClick();
    }

    BannerClickListener(ExitDialogListener listener) {
        this.listener = listener;
    }
}
