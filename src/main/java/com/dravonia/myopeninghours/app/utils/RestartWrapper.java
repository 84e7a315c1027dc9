/*
 * Restarts the whole app through ProcessPhoenix, which relaunches the app's default activity in a
 * new process and ends the current one.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jakewharton.processphoenix.ProcessPhoenix;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RestartWrapper {

    @NonNull
    private final Context context;

    @Inject
    RestartWrapper(@NonNull Context context) {
        this.context = context;
    }

    public void restart() {
        ProcessPhoenix.triggerRebirth(context);
    }
}
