/*
 * Checks when the cache-rebuild alarm is set. Starting HomeActivity sets a daily repeating alarm,
 * with the heuristic window, whose PendingIntent starts CacheService. Later resumes set the alarm
 * again only when the time stored under alarm_set_time in cache_sched_prefs is stale. A time three
 * days back counts as stale, and so does a time three days ahead. The tests write that stored time
 * directly to force each case.
 */
package com.dravonia.myopeninghours.app.data;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.services.CacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheSchedulerTest {
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private final Context app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);
    /**
     * This is the preferences file and key that the scheduling code consults, so a write here
     * changes what the next resume or scheduleCacheRebuild call decides.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("cache_sched_prefs", Context.MODE_PRIVATE);

    @Test
    public void homeResumeSetsDailyAlarmForCacheServiceAgainOnlyWhenStoredTimeIsStale() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarm.getWindowLengthMs());
        assertEquals(DAY, alarm.interval);
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isServiceIntent());
        assertEquals(CacheService.class.getName(), operation.getSavedIntent().getComponent().getClassName());

        // Cancelling removes the alarm but leaves the stored time fresh, so the next resume must
        // not set the alarm again.
        alarmManager.cancel(alarm.operation);
        home.pause().resume();
        assertNull(alarms.peekNextScheduledAlarm());

        // Moving the stored time three days back makes it stale, so this resume sets the alarm
        // again.
        prefs.edit().putLong("alarm_set_time", System.currentTimeMillis() - 3 * DAY).commit();
        home.pause().resume();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void storedTimeInTheFutureCountsAsStale() {
        // A stored time three days in the future also triggers a new alarm.
        prefs.edit().putLong("alarm_set_time", System.currentTimeMillis() + 3 * DAY).commit();
        new CacheScheduler(app).scheduleCacheRebuild();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }
}
