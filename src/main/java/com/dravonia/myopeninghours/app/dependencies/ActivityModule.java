/*
 * Supplies activity-bound objects to the activity subcomponent: the activity itself, its support
 * loader manager, a permission manager built from the application context plus this activity, and
 * the place list adapter that matches the user's display mode. Every binding carries the activity
 * scope, so each one is built at most once per subcomponent instance.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import com.dravonia.myopeninghours.app.screens.place_list.PlaceListAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListCompactAdapter;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFullAdapter;
import com.dravonia.myopeninghours.app.utils.PermissionManager;
import com.dravonia.myopeninghours.app.utils.UserPreferences;
import com.dravonia.myopeninghours.app.various.DisplayModeType;

import dagger.Lazy;
import dagger.Provides;

@dagger.Module
public class ActivityModule {

    /**
     * Every provider here reads this activity, so all objects the module hands out are tied to it.
     */
    private final FragmentActivity activity;

    public ActivityModule(FragmentActivity activity) {
        this.activity = activity;
    }

    @Provides
    @MyActivityScope
    FragmentActivity provideActivity() {
        return activity;
    }

    @Provides @MyActivityScope
    LoaderManager provideLoaderManager() {
        return activity.getSupportLoaderManager();
    }

    @Provides @MyActivityScope
    PermissionManager providePermissionManager(Context context) {
        return new PermissionManager(context, activity);
    }

    /**
     * Reads the display mode and resolves only the matching Lazy, so the other adapter is never
     * constructed; any mode other than COMPACT gets the full adapter.
     */
    @Provides @MyActivityScope
    PlaceListAdapter providePlaceListAdapter(UserPreferences preferences, Lazy<PlaceListFullAdapter> full, Lazy<PlaceListCompactAdapter> compact) {
        DisplayModeType dmt = preferences.getDisplayModeType();
        if (dmt.equals(DisplayModeType.COMPACT)) {
            return compact.get();
        } else {
            return full.get();
        }
    }

}
