/*
 * Starts the real application under Robolectric and checks what launch sets up: the dependency
 * graph and its fields, settings backed by shared preferences, and the count of the first launch.
 */
package com.tornelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tornelor.piano.SharedPrefsSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PianoAndroidApplication.class)
public class PianoAndroidApplicationTest {

    @Test
    public void appStartBuildsTheGraphAndCountsTheLaunch() {
        PianoAndroidApplication app = (PianoAndroidApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent());
        assertNotNull(app.analyst);
        assertNotNull(app.piano);
        assertNotNull(app.skuSubject);
        assertNotNull(app.ready);
        assertTrue(app.preferences instanceof SharedPrefsSettings);
        // The first launch is session 1 of the store that the rest of the app reads.
        assertEquals(1, new SharedPrefsSettings(app).getHighScore());
        // Auto play is expected to be on in a fresh install's settings.
        assertTrue(app.preferences.isAutoPlay());
    }
}
