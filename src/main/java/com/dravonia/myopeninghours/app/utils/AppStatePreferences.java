/*
 * Persists UI filter state, an active-tags string and whether the open filter is on, in a private
 * SharedPreferences file, and reads each value back with a default.
 */
package com.dravonia.myopeninghours.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppStatePreferences {

    private static final String APP_STATE_PREFS_NAME = "app_state_prefs";
    private final static String ACTIVE_TAGS_STR = "active_tags_str";
    private static final String OPEN_FILTER_ACTIVE_BOOL = "open_filter_active_bool";

    @NonNull
    private final SharedPreferences preferences;

    @Inject
    AppStatePreferences(@NonNull Context context) {
        preferences = context.getSharedPreferences(APP_STATE_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Both values go through one editor and are written together; apply() updates memory at once
     * and writes to disk in the background.
     */
    public void saveState(String activeTagsStr, boolean openFilterActive) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACTIVE_TAGS_STR, activeTagsStr);
        editor.putBoolean(OPEN_FILTER_ACTIVE_BOOL, openFilterActive);
        editor.apply();
    }

    /**
     * Yields an empty string only when neither key read here holds a value.
     */
    public String getActiveTagsStr() {
        return preferences.getString(ACTIVE_TAGS_STR, preferences.getString(APP_STATE_PREFS_NAME, ""));
    }

    /**
     * False until saveState has stored a value.
     */
    public boolean isOpenFilterActive() {
        return preferences.getBoolean(OPEN_FILTER_ACTIVE_BOOL, false);
    }
}
