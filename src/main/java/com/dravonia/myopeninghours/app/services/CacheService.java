package com.dravonia.myopeninghours.app.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.various.MyApplication;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Started by the daily alarm of CacheScheduler: refreshes the intervals cache of the unstable
 * opening hours whose cached months are old.
 */
public class CacheService extends IntentService {
    private static final String LOG_TAG = CacheService.class.getSimpleName();

    @Inject OpeningHoursCache cache;

    public CacheService() {
        super(CacheService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication) getApplication()).getComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            cache.rebuildIntervalsCache(false, null);
        } catch (OpeningHoursCache.CacheException | IOException e) {
            Log.e(LOG_TAG, "Cache rebuild failed", e);
        }
    }
}
