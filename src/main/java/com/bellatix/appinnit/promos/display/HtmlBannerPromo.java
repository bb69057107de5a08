/*
 * Banner promo whose HTML is downloaded when the promo is not already cached. The constructor
 * starts a request on an IO thread and handles the result on the main thread. A non-null body goes
 * to persistContext, which swaps the cached banner and records its key in preferences. Showing
 * does nothing beyond the base impression flow, since onShow is empty.
 */
package com.bellatix.appinnit.promos.display;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bellatix.appinnit.rx.PrefsHelper;
import com.bellatix.appinnit.promos.model.BannerPromo;
import com.bellatix.appinnit.loader.network.HttpOnSubscribe;
import com.bellatix.appinnit.loader.network.LoaderResponse;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HtmlBannerPromo extends BasePromo<BannerPromo> {
    @Override
    protected final void onShow(Activity activity, int i) {
    }

    public static final Companion COMPANION;

    private static final String TAG;

    public HtmlBannerPromo(BannerPromo config) {
        super(config);
        if (!config.isCached()) {
            final String url = promo.getBannerUrl();
            Log.d(TAG, "Start loading html banner from " + url + ".");
            // first() takes only the first response, so onNext runs at most once per promo.
            HttpOnSubscribe.create(new Request.Builder().url(url).get().build(), new OkHttpClient())
                    .first().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((rx.Observer) new rx.Observer() {
                        public final void onNext(Object value) {
                            LoaderResponse response = (LoaderResponse) value;
                            String body = response.body;
                            if (body != null) {
                                persistContext(HtmlBannerPromo.this, body);
                            }
                        }

                        public final void onCompleted() {
                            Companion companion = COMPANION;
                            Log.d(getTag(), "Loading html banner from " + url + " finished successfully.");
                        }

                        public final void onError(Throwable error) {
                            Companion companion = COMPANION;
                            Log.e(getTag(), "Error has occurred during loading html banner from " + url, error);
                        }
                    });
        }
    }

    public static final String getTag() {
        return TAG;
    }

    /**
     * Returns null and stores nothing when the promo's context has been collected. Otherwise it
     * first removes the banner saved earlier under the name kept in preferences, then stores the
     * body under the current key and records that key, so the earlier banner is replaced rather
     * than kept alongside it.
     */
    public static final Context persistContext(HtmlBannerPromo html, String body) {
        Context context = ((BannerPromo) html.promo).getContextRef().get();
        if (context != null) {
            String savedName = PrefsHelper.getHtmlBannerName(context);

            if (savedName != null) {
                html.promo.getCache().remove(savedName);
            }

            BannerPromo banner = html.promo;
            banner.getCache().put(banner.getBannerKey(), body);
            PrefsHelper.setHtmlBannerName(context, banner.getBannerKey());
            return context;
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static {
        COMPANION = new Companion();
        String simpleName = HtmlBannerPromo.class.getSimpleName();
        TAG = simpleName == null ? "" : simpleName;
    }
}
