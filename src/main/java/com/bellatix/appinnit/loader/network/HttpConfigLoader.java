/*
 * Implements the loader's HTTP request and its two fallbacks. doLoad fetches the config
 * synchronously with OkHttp and sends the stored ETag. On a fresh, parseable body it stores the
 * body in SharedPreferences and saves its ETag, both keyed by the request URL. A 304 reuses the
 * stored copy through getCachedConfig, which falls back to the bundled asset. The result sits in
 * remoteConfig for getRemoteConfig, and the callback is told of success or error.
 */
package com.bellatix.appinnit.loader.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bellatix.appinnit.ConfigResponse;
import com.bellatix.appinnit.loader.BaseLoader;
import com.bellatix.appinnit.loader.LoadCallback;
import com.bellatix.appinnit.loader.StreamReader;
import com.bellatix.appinnit.loader.etag.EtagStore;

import java.io.IOException;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Loads the config over HTTP, asking with the stored ETag so that an unchanged config comes back
 * as 304 and is read from the stored copy. Without a stored copy the config bundled in the
 * assets stands.
 */
public final class HttpConfigLoader extends BaseLoader {
    static final String BUNDLED_CONFIG = "appinnit/config.json";
    /**
     * Prefix of the SharedPreferences key. The full key is this prefix plus the request URL, so
     * each URL and parameter set has its own stored copy.
     */
    private static final String CONFIG_KEY = "CONFIG_KEY/";

    private final Context context;
    private final EtagStore etagStore;
    /**
     * One client per loader instance, reused across attempts.
     */
    private final OkHttpClient client = new OkHttpClient();
    private ConfigResponse remoteConfig;

    public HttpConfigLoader(Context context) {
        this.context = context;
        this.etagStore = new EtagStore(context);
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("Config Preferences", Context.MODE_PRIVATE);
    }

    @Override
    protected String createKey() {
        // The request URL is the base URL with app and version query parameters appended, and it
        // also serves as the key of the stored body and of the ETag.
        return Uri.parse(getUrl()).buildUpon()
                .appendQueryParameter("app", getName())
                .appendQueryParameter("version", getKey())
                .build().toString();
    }

    @Override
    protected void doLoad(String key, LoadCallback callback) {
        Request.Builder request = new Request.Builder().url(key).get();
        // Without a stored ETag a plain GET is sent, and the server answers with the full body.
        if (etagStore.hasEtag(key)) {
            request.header("If-None-Match", etagStore.getEtag(key));
        }
        try {
            // Blocks the calling thread until the single response arrives.
            LoaderResponse response = HttpOnSubscribe.create(request.build(), client).toBlocking().single();
            if (response.code == 304) {
                // getCachedConfig looks the body up by createKey(), which matches this request's
                // key as long as the parameters are unchanged.
                remoteConfig = getCachedConfig();
            } else {
                remoteConfig = new ConfigResponse(response.body, response.headers);
                // A body that failed to parse is never stored, so it cannot replace the stored
                // copy or its ETag. The ETag is saved only together with its body.
                if (!remoteConfig.hasError()) {
                    getPrefs().edit().putString(CONFIG_KEY + key, response.body).apply();
                    String etag = response.headers.get("etag");
                    if (etag != null) {
                        etagStore.saveEtag(etag, key);
                    }
                }
            }
        } catch (RuntimeException e) {
            // toBlocking wraps the checked LoaderError or IOException
            remoteConfig = new ConfigResponse(e.getCause() != null ? e.getCause() : e);
        }
        if (remoteConfig.hasError()) {
            callback.onError();
        } else {
            callback.onSuccess(remoteConfig);
        }
    }

    @Override
    public ConfigResponse getCachedConfig() {
        // Looks up by createKey(), so the stored copy belongs to the current parameters. Different
        // parameters miss and fall back to the bundled asset.
        String body = getPrefs().getString(CONFIG_KEY + createKey(), null);
        if (body == null) {
            try {
                body = StreamReader.readAll(context.getAssets().open(BUNDLED_CONFIG));
            } catch (IOException e) {
                // Null when neither a stored copy nor the bundled asset can be read.
                return null;
            }
        }
        // The cached config carries no headers, so its getValues is empty.
        return new ConfigResponse(body, Collections.<String, String>emptyMap());
    }

    @Override
    public ConfigResponse getRemoteConfig() {
        return remoteConfig;
    }
}
