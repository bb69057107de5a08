/*
 * Callback contract with one no-argument method per exit dialog event, none of them returning a
 * value.
 */
package com.tornelor.exitdialog;

/**
 * Actions of the exit dialog's buttons, its banner and its showing.
 */
public interface ExitDialogListener {
    void onYesClick();

    void onNoClick();

    void onMoreAppsClick();

    void onBannerClick();

    void onImpression();
}
