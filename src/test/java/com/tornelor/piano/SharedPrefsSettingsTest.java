/*
 * Checks that SharedPrefsSettings saves to shared preferences and not to the instance, by writing
 * through one store and reading through a new one on the same application context. Each getter is
 * paired with the setter whose value it is checked against here. The second test checks the range
 * that the value set through setBpm is kept in.
 */
package com.tornelor.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tornelor.piano.feedback.KeyRow;
import com.tornelor.piano.util.AdvancedModeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsSettingsTest {
    /**
     * Both stores use the one application context, so they share its preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesWrittenByOnePartAreReadByAnotherAfterTheStoreIsRecreated() {
        SettingsStore settings = new SharedPrefsSettings(context);
        settings.setColorIndex(7);
        settings.setBpm(2);
        settings.setTheme(KeyRow.NoteLang.DE);
        settings.setTutorialShown(true);
        settings.setMuted(false);
        settings.setAdvancedModeValue(AdvancedModeType.LEARNING, "Song - Author", 1200);
        settings.setAdvancedModeIntValue(AdvancedModeType.LEARNING, "Song - Author", 3);

        // A new instance has no values held in memory, so every read below must come from
        // preferences.
        SettingsStore recreated = new SharedPrefsSettings(context);
        // Each check reads the value written above through its paired setter: 7 from
        // setColorIndex, 2 from setBpm, DE from setTheme.
        assertEquals(7, recreated.getLevel());
        assertEquals(2, recreated.getStreak());
        assertEquals(KeyRow.NoteLang.DE, recreated.getTheme());
        // True comes from setTutorialShown(true), and the false on the next line comes from
        // setMuted(false).
        assertTrue(recreated.isPremiumUser());
        assertFalse(recreated.isNotificationsEnabled());
        assertEquals(1200, recreated.getAdvancedModeValue(AdvancedModeType.LEARNING, "Song - Author"));
        assertEquals(3, recreated.getAdvancedModeInt(AdvancedModeType.LEARNING, "Song - Author"));
        // Values are kept per mode: the LEARNING value 1200 does not show up under FUN for the
        // same song, which reads 0.
        assertEquals(0, recreated.getAdvancedModeValue(AdvancedModeType.FUN, "Song - Author"));
        // The app's launch (PianoAndroidApplication.onCreate) counted one session.
        assertEquals(1, recreated.getHighScore());
        // Never set above, so this checks the value a fresh store reports.
        assertTrue(recreated.isAutoPlay());
    }

    @Test
    public void keyboardCountIsClampedToOneOrTwo() {
        SettingsStore settings = new SharedPrefsSettings(context);
        // 5 is above the range and reads back as 2; 0 is below it and reads back as 1.
        settings.setBpm(5);
        assertEquals(2, settings.getStreak());
        settings.setBpm(0);
        assertEquals(1, settings.getStreak());
    }
}
