/*
 * Checks, under Robolectric with the app's default shared preferences, how UserPreferences reads
 * settings that are absent or odd. With nothing stored, or with the stored default marker, the
 * language reads as the device's own. An absent or unrecognised display mode reads as FULL, and no
 * calendars are chosen.
 */
package com.dravonia.myopeninghours.app.utils;

import android.app.Application;
import android.preference.PreferenceManager;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.various.DisplayModeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nothingStoredReadsAsDeviceLanguageFullModeAndNoCalendars() {
        // No preferences are written first, so this reads the empty store Robolectric gives the
        // application.
        UserPreferences preferences = new UserPreferences(app, app.getResources());

        assertTrue(preferences.isLanguageDefault());
        assertEquals(DisplayModeType.FULL, preferences.getDisplayModeType());
        assertTrue(preferences.getCalendars().isEmpty());
    }

    /** Settings stores the default marker on its first showing; an unknown mode is read as full. */
    @Test
    public void storedDefaultMarkerAndUnknownModeReadAsDefaults() {
        // commit writes synchronously, so both values are in place before UserPreferences is built
        // on the next line.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_language), app.getString(R.string.default_val))
                .putString(app.getString(R.string.pref_display_mode), "tiny")
                .commit();
        UserPreferences preferences = new UserPreferences(app, app.getResources());

        assertTrue(preferences.isLanguageDefault());
        assertEquals(DisplayModeType.FULL, preferences.getDisplayModeType());
    }
}
