/*
 * Checks that the language stored in the default shared preferences takes effect when the
 * application's onCreate runs. Each test writes the setting and then restarts the app through
 * startWithLanguage. The tests then read a resource string, or format a state with a
 * StateFormatter built from the same resources. The app's own text therefore shows which locale
 * onCreate applied.
 */
package com.dravonia.myopeninghours.app.various;

import android.app.Application;
import android.preference.PreferenceManager;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.dependencies.ProcessorModule;
import com.dravonia.myopeninghours.app.dependencies.ProcessorModule_ProvideStateFormatterFactory;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningState;
import com.google.common.collect.ImmutableList;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The language setting as the app applies it at its start. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "cs")
    public void defaultLanguageKeepsTheDevicesLanguage() {
        startWithLanguage(app.getString(R.string.default_val));

        assertEquals("Místa", app.getString(R.string.places));
    }

    /** The state texts follow the chosen language too, with its plural forms. */
    @Test
    public void czechChosenOnAnEnglishDeviceGivesCzechPlurals() {
        startWithLanguage("cs");
        // The formatter is built through the Dagger factory's static proxy from the app's
        // resources, after onCreate has switched their language.
        StateFormatter formatter = ProcessorModule_ProvideStateFormatterFactory
                .proxyProvideStateFormatter(new ProcessorModule(), app.getResources());

        DateTime now = new DateTime();
        // An open state whose only change closes it three minutes from now, so the remaining time
        // is 3 and Czech uses its plural form for 2 to 4, minuty.
        OpeningState closingSoon = new OpeningState(OpeningState.State.OPEN, null, ImmutableList.of(
                new OpeningState.StateChange(now.plusMinutes(3), OpeningState.State.CLOSED, null, Duration.standardMinutes(3))));
        assertEquals("ještě 3 minuty", formatter.formatRemaining(closingSoon, now.toLocalDate(), now, true));
    }

    /**
     * The setting must be written before onCreate, because onCreate reads it once when it applies
     * the language.
     */
    private void startWithLanguage(String language) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_language), language).commit();
        app.onCreate();
    }
}
