/*
 * Declares the activity-scoped child graph built from ActivityModule and lists the screens whose
 * injected fields it fills. Objects marked with the activity scope live as long as one instance of
 * this subcomponent, while singleton bindings are taken from the parent application graph.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.activities.SettingsActivity;
import com.dravonia.myopeninghours.app.activities.SettingsFragment;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;
import com.dravonia.myopeninghours.app.screens.place_list.PlaceListFragment;
import com.dravonia.myopeninghours.app.screens.place_view.PlaceViewActivity;

import dagger.Subcomponent;

@Subcomponent(
    modules = ActivityModule.class
)
@MyActivityScope
public interface ActivitySubComponent {
    void inject(SettingsActivity settingsActivity);
    void inject(SettingsFragment settingsFragment);
    void inject(HomeActivity homeActivity);
    void inject(PlaceEditActivity placeEditActivity);
    void inject(PlaceListFragment placeListFragment);
    void inject(PlaceViewActivity placeViewActivity);
}
