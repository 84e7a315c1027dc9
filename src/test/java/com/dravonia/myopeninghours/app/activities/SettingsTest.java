/*
 * Robolectric tests of the settings screen. Each opens SettingsActivity, taps preference rows
 * found by their title text and picks items in the dialog lists. It then checks both the value
 * stored in the default SharedPreferences and the summary shown, and in some tests the home screen
 * built afterwards. setUp registers HostCalendarProvider under the calendar authority, so calendar
 * queries reach a provider the tests fill through addCalendar. The helpers look only at the list
 * views' current children, so they find only rows that are laid out.
 */
package com.dravonia.myopeninghours.app.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.screens.Screens;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListCompactAdapter;
import com.dravonia.myopeninghours.host.HostCalendarProvider;
import com.google.common.collect.ImmutableSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Registered anew before each test, so calendars added by one test are not seen by the
        // next.
        Robolectric.setupContentProvider(HostCalendarProvider.class, CalendarContract.AUTHORITY);
    }

    @Test
    public void chosenLanguageAppliesAtNextStart() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickPreference(settings, R.string.language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The choices are listed as Default, then English, then Čeština.
        assertEquals("Default, English, Čeština", texts(dialog.getListView()));
        clickItem(dialog.getListView(), "Čeština");
        // The stored value is the language code cs, not the label that was tapped.
        assertEquals("cs", preferences.getString(app.getString(R.string.pref_language), null));
        assertTrue(summaryShown(settings, "Čeština"));

        // Running onCreate again applies the stored code through LocaleManager, so the home screen
        // built next shows the Czech tab titles.
        app.onCreate();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        assertEquals("Místa", tabs.getTabAt(0).getText().toString());
        assertEquals("Štítky", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void chosenDisplayModeIsUsedByThePlaceList() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickPreference(settings, R.string.display_mode);
        clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), app.getString(R.string.display_mode_compact));
        // The stored value is the key compact, not the shown label.
        assertEquals("compact", preferences.getString(app.getString(R.string.pref_display_mode), null));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView places = home.findViewById(R.id.place_list);
        // The home screen picks the place list's adapter from that stored mode.
        assertTrue(places.getAdapter() instanceof PlaceListCompactAdapter);
    }

    @Test
    public void holidayCalendarsAreChosenOnceAccessIsGranted() {
        addCalendar(1, "Work");
        // The ids are given explicitly, so the stored choice can be checked as the string 2.
        addCalendar(2, "Czech holidays");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        clickPreference(settings, R.string.help);
        // The help row opens a dialog whose texts include the holiday help text.
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.holidays_help_text)));

        // Until READ_CALENDAR is granted, the screen shows the request row in place of the
        // calendars row.
        assertNull(findPreference(settings, R.string.calendars));
        clickPreference(settings, R.string.calendars_request_title);
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CALENDAR, request.requestedPermissions[0]);
        // The grant has to come first, since the result array only says 0, which is
        // PackageManager.PERMISSION_GRANTED, while the screen may also check the permission
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        ShadowLooper.idleMainLooper();

        // Once granted, the request row is replaced by the calendars row.
        assertNull(findPreference(settings, R.string.calendars_request_title));
        clickPreference(settings, R.string.calendars);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Listed by display name, so Czech holidays comes first though it was added second.
        assertEquals("Czech holidays, Work", texts(dialog.getListView()));
        clickItem(dialog.getListView(), "Czech holidays");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The choice is stored as a set of calendar ids written as strings.
        assertEquals(ImmutableSet.of("2"), preferences.getStringSet(app.getString(R.string.calendars_pref_key), null));
        assertTrue(summaryShown(settings, "Czech holidays"));
    }

    /**
     * The calendars' summary names the stored calendars, sorted; ids of calendars that are gone
     * are dropped from the stored choice.
     */
    @Test
    public void calendarsSummaryNamesStoredCalendarsAndDropsVanishedOnes() {
        addCalendar(1, "Work");
        addCalendar(2, "Holidays");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // Id 7 has no calendar, so the screen drops it from the stored choice when it loads.
        preferences.edit().putStringSet(app.getString(R.string.calendars_pref_key), ImmutableSet.of("1", "2", "7")).commit();

        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        ShadowLooper.idleMainLooper();

        // Stored ids 1 and 2 map to Work and Holidays, which are shown sorted as Holidays, Work.
        assertTrue(summaryShown(settings, "Holidays, Work"));
        assertEquals(ImmutableSet.of("1", "2"), preferences.getStringSet(app.getString(R.string.calendars_pref_key), null));

        // After recreation only the new screen follows a change; the old one is gone.
        Fragment old = settings.getFragmentManager().findFragmentByTag("settings");
        controller.recreate();
        // The change is committed after the recreation, so only the recreated screen's summary can
        // reflect it.
        preferences.edit().putStringSet(app.getString(R.string.calendars_pref_key), ImmutableSet.of("1")).commit();
        ShadowLooper.idleMainLooper();
        assertTrue(summaryShown(controller.get(), "Work"));
        assertFalse(old.isAdded());
    }

    /**
     * NAME gets the lower-cased display name. Only the display name is what the screen shows.
     */
    private void addCalendar(long id, String displayName) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars._ID, id);
        values.put(CalendarContract.Calendars.NAME, displayName.toLowerCase());
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values);
    }

    /** The row of the settings list whose title is the given text, or null. */
    private static View findPreference(SettingsActivity settings, int titleRes) {
        // The row must be among the list's laid-out children, since off-screen rows have no child
        // view to match.
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title != null && title.getText().toString().equals(settings.getString(titleRes))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void clickPreference(SettingsActivity settings, int titleRes) {
        ListView list = settings.findViewById(android.R.id.list);
        View row = findPreference(settings, titleRes);
        // The click goes through the ListView as a user tap would, with the row's adapter position
        // and id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    private static boolean summaryShown(SettingsActivity settings, String summary) {
        // Any text view in the list counts, title or summary, so the text must equal the whole
        // summary, e.g. Holidays, Work.
        return Screens.texts(settings.findViewById(android.R.id.list)).contains(summary);
    }

    private static void clickItem(ListView list, String text) {
        // Every row with that exact text is clicked. With no match nothing is clicked, and the
        // looper is still idled.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Joins the rows' texts with a comma and a space, e.g. Default, English, Čeština.
     */
    private static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
