/*
 * Google Play variant of the monetization activity. buildAppConfig returns a rating AppConfig for
 * the Google Play market with debug and enabled turned off and forced set for premium users. It
 * also records the activity in a static field that returngetActivity exposes.
 */
package com.tornelor.piano;

import android.app.Activity;

import com.tornelor.lib.util.AppUtils;
import com.tornelor.rating.AppConfig;

public final class GoogleActivity extends MonetizationActivity {
    public static final Companion companion = new Companion((byte) 0);

    @Override
    public final AppConfig buildAppConfig() {
        // Only the first call stores the activity; until then returngetActivity returns null.
        if (mactivity == null) mactivity = GoogleActivity.this;
        AppConfig build = new AppConfig.Builder("aaaaaaaaaffffffffffff")
                .setMarket(AppConfig.Market.GOOGLE_PLAY)
                .setDebug(false)
                .setEnabled(false)
                .setForced(AppUtils.isPremium(GoogleActivity.this))
                .build();
        return build;
    }


    static Activity mactivity;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public static Activity returngetActivity(){
        return mactivity;
    }


}
