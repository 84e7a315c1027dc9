/*
 * Checks the home screen's navigation drawer: its menu items start the About and Settings
 * activities, its calendar lines list the day's events from the calendars chosen in preferences,
 * and coming back from Settings restarts the app. Each test uses a fresh calendar provider
 * registered in setUp. Calendars and events are written to that provider and the preference is
 * stored before HomeActivity is built, so the screen reads them while it starts. ProcessPhoenix is
 * replaced by a shadow that only records its intents.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.activities.AboutActivity;
import com.dravonia.myopeninghours.app.activities.SettingsActivity;
import com.dravonia.myopeninghours.host.HostCalendarProvider;
import com.google.common.collect.ImmutableSet;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;

import static com.dravonia.myopeninghours.app.screens.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    /**
     * One hour in milliseconds, used to place event start and end times.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the host calendar provider under the CalendarContract authority, so both the
        // inserts here and the home screen's calendar queries reach it.
        Robolectric.setupContentProvider(HostCalendarProvider.class, CalendarContract.AUTHORITY);
        // The shadow keeps its intents in a static field that outlives a test, so it is cleared
        // before each one.
        ShadowProcessPhoenix.restartIntents = null;
    }

    @Test
    public void drawerItemsOpenAboutAndSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView menu = home.findViewById(R.id.navigation_view_menu);

        menu.getMenu().performIdentifierAction(R.id.menu_about, 0);
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The About screen has to show the about text inside its container, not just start.
        assertTrue(texts(aboutActivity.findViewById(R.id.about_container)).contains(aboutActivity.getString(R.string.about_text)));

        menu.getMenu().performIdentifierAction(R.id.menu_preferences, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShowsTodaysHolidaysOfChosenCalendars() {
        // Hours count from today's UTC start: "New Year" covers all of today, "Town fair" lies
        // within it, "Not chosen" is in a calendar left out of the preference, and "Later" starts
        // two days on.
        long holidays = addCalendar("Holidays");
        long other = addCalendar("Other");
        addEvent(holidays, "New Year", 0, 24);
        addEvent(holidays, "Town fair", 10, 14);
        addEvent(other, "Not chosen", 0, 24);
        addEvent(holidays, "Later", 48, 72);
        chooseCalendars(ImmutableSet.of(String.valueOf(holidays)));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.calendar_info_container).getVisibility());
        // Only the two events of the chosen calendar that fall on today appear, joined by a comma.
        assertEquals("New Year, Town fair", ((TextView) home.findViewById(R.id.calendar_today_info)).getText().toString());
        // No chosen event falls on tomorrow, so both tomorrow lines are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.calendar_tomorrow_title).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.calendar_tomorrow_info).getVisibility());
    }

    @Test
    @Config(shadows = ShadowProcessPhoenix.class)
    public void returnFromSettingsRestartsTheApp() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        NavigationView menu = controller.get().findViewById(R.id.navigation_view_menu);

        menu.getMenu().performIdentifierAction(R.id.menu_preferences, 0);
        // The Settings activity has been started and the home screen is left behind, but no
        // restart happens until it comes back.
        controller.pause().stop();
        assertNull(ShadowProcessPhoenix.restartIntents);
        // Resuming after Settings triggers the restart, with HomeActivity as the first intent.
        controller.restart().start().resume();

        assertEquals(HomeActivity.class.getName(), ShadowProcessPhoenix.restartIntents[0].getComponent().getClassName());
    }

    /**
     * The lines cover the local calendar days: an all-day event that ends at today's start or
     * starts at tomorrow's start stays out of today, and events of every chosen calendar count.
     */
    @Test
    public void holidayLinesCoverTodayAndTomorrowOfAllChosenCalendars() {
        long first = addCalendar("First");
        long second = addCalendar("Second");
        // "Yesterday" ends exactly at today's start and "Tomorrow A" starts exactly at tomorrow's,
        // so neither counts for today; "Tomorrow B" reaches into tomorrow from the second half of
        // the day.
        addEvent(first, "Yesterday", -24, 0);
        addEvent(second, "Tomorrow A", 24, 48);
        addEvent(first, "Tomorrow B", 36, 60);
        chooseCalendars(ImmutableSet.of(String.valueOf(first), String.valueOf(second)));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // With no event today, both of today's lines are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.calendar_today_title).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.calendar_today_info).getVisibility());
        assertEquals("Tomorrow A, Tomorrow B", ((TextView) home.findViewById(R.id.calendar_tomorrow_info)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.calendar_tomorrow_info).getVisibility());
    }

    private long addCalendar(String displayName) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, displayName.toLowerCase());
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        // The provider answers an insert with a URI whose last segment is the new row's id, which
        // later identifies the calendar in the preference.
        return Long.parseLong(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values).getLastPathSegment());
    }

    /** An event between the hours given from today's start in UTC, where all-day events lie. */
    private void addEvent(long calendarId, String title, int startHour, int endHour) {
        // The local date's start taken in UTC, since all-day events are stored against UTC days.
        long today = new LocalDate().toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, today + startHour * HOUR);
        values.put(CalendarContract.Events.DTEND, today + endHour * HOUR);
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    private void chooseCalendars(Set<String> ids) {
        // Reading calendars needs READ_CALENDAR; the chosen ids are committed synchronously so
        // they are stored before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet(app.getString(R.string.calendars_pref_key), ids).commit();
    }

    /**
     * Stops the restart at the intents ProcessPhoenix has found for it: the library's next step
     * ends the process, which here is the test JVM.
     */
    @Implements(ProcessPhoenix.class)
    public static class ShadowProcessPhoenix {
        static Intent[] restartIntents;

        @Implementation
        protected static void triggerRebirth(Context context, Intent... nextIntents) {
            // Recording the intents here takes the place of the library's restart, which would end
            // the test JVM.
            restartIntents = nextIntents;
        }
    }
}
