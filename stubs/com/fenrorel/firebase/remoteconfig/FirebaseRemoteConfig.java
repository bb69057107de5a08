// Stand-in for the remote config service: the values come from the settings file the app ships, assets/remote_config.properties.
package com.fenrorel.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    static final String SETTINGS_FILE = "remote_config.properties";

    private static FirebaseRemoteConfig instance;

    private final Properties values;

    private FirebaseRemoteConfig(Properties values) {
        this.values = values;
    }

    /** Reads the settings file through the running application once; without one every key is missing. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        Properties values = new Properties();
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return new FirebaseRemoteConfig(values);
        }
        try (Reader reader = new InputStreamReader(application.getAssets().open(SETTINGS_FILE), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + SETTINGS_FILE, e);
        }
        instance = new FirebaseRemoteConfig(values);
        return instance;
    }

    public String getString(String key) {
        return values.getProperty(key, "").trim();
    }

    /**
     * Only a case-insensitive "true" gives true here, while Firebase Remote Config also reads
     * values such as 1, yes and on as true.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
