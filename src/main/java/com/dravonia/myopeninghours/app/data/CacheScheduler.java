/*
 * Keeps a repeating alarm that starts CacheService about once a day. It stores the wall-clock time
 * of the last registration in private shared preferences so that repeated calls can skip
 * registering again.
 */
package com.dravonia.myopeninghours.app.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dravonia.myopeninghours.app.services.CacheService;

/**
 * Schedules a cache rebuild.
 *
 * The alarm is set again when no set time is stored or the stored time
 * is more than two days away from now.
 */
public class CacheScheduler {
    private static final String ALARM_SET_TIME_MILLIS = "alarm_set_time";
    private static final String CACHE_SCHEDULER_PREFS_NAME = "cache_sched_prefs";
    /**
     * Used as the preferences default, so a missing key reads as "never set".
     */
    private static final Long ALARM_NOT_SET = Long.MAX_VALUE;
    /**
     * Reusing this request code with an equal intent yields a matching PendingIntent. The new
     * alarm then replaces the earlier one instead of adding another.
     */
    private static final int REBUILD_CACHE_REQUEST_CODE = 1;

    private final Context context;
    private final AlarmManager alarmManager;
    private final Intent serviceIntent;

    public CacheScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        serviceIntent = new Intent(this.context, CacheService.class);
    }

    public void scheduleCacheRebuild() {
        final long ONE_DAY_MILLIS = 1000L * 60 * 60 * 24;
        final SharedPreferences prefs = context.getSharedPreferences(CACHE_SCHEDULER_PREFS_NAME,
                Context.MODE_PRIVATE);
        long alarmSetTime = prefs.getLong(ALARM_SET_TIME_MILLIS, ALARM_NOT_SET);
        long now = System.currentTimeMillis();

        // Math.abs also re-registers when the stored time lies ahead of now, for example after the
        // clock was moved back. A time stored three days ago triggers a new registration, and one
        // stored a day ago does not.
        if (alarmSetTime == ALARM_NOT_SET || Math.abs(now - alarmSetTime) > 2 * ONE_DAY_MILLIS) {
            PendingIntent servicePendingIntent = PendingIntent.getService(context,
                    REBUILD_CACHE_REQUEST_CODE, serviceIntent, 0);
            // The trigger time counts from boot and does not wake the device. The first run is 12
            // hours after boot, or soon if that moment has passed, and later runs repeat roughly
            // every 24 hours.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                    ONE_DAY_MILLIS / 2, ONE_DAY_MILLIS, servicePendingIntent);

            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(ALARM_SET_TIME_MILLIS, now);
            // apply writes the new time asynchronously without blocking the caller.
            editor.apply();
        }
    }
}
