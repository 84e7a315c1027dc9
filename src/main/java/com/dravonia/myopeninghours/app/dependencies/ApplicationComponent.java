/*
 * Declares the application-wide singleton graph assembled from seven modules, among them the
 * Android, event and preferences modules defined alongside it. Its inject methods fill fields on
 * fragments, a service, the application object and one activity type, while
 * newActivitySubComponent creates a child graph bound to a given ActivityModule. Two different
 * HomeActivity classes exist: this component injects the one from the activities package, and the
 * subcomponent injects the one from screens.home.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.activities.HomeActivity;
import com.dravonia.myopeninghours.app.activities.IntervalEditFragment;
import com.dravonia.myopeninghours.app.activities.PlaceEditFragment;
import com.dravonia.myopeninghours.app.activities.PlaceViewFragment;
import com.dravonia.myopeninghours.app.activities.RuleEditFragment;
import com.dravonia.myopeninghours.app.activities.TagEditFragment;
import com.dravonia.myopeninghours.app.activities.TagListFragment;
import com.dravonia.myopeninghours.app.activities.TagViewFragment;
import com.dravonia.myopeninghours.app.activities.TimePickerFragment;
import com.dravonia.myopeninghours.app.export_import.ExportImportModule;
import com.dravonia.myopeninghours.app.services.CacheService;
import com.dravonia.myopeninghours.app.various.MyApplication;

import dagger.Component;

import javax.inject.Singleton;

@Component(
    modules = {
        ApplicationModule.class,
        AndroidModule.class,
        ExportImportModule.class,
        ProcessorModule.class,
        ResourceModule.class,
        PreferencesModule.class,
        EventModule.class
    }
)
@Singleton
public interface ApplicationComponent {
    void inject(IntervalEditFragment intervalEditFragment);
    void inject(RuleEditFragment ruleEditFragment);
    void inject(TagEditFragment tagEditFragment);
    void inject(TagListFragment tagListFragment);
    void inject(TagViewFragment tagViewFragment);
    void inject(TimePickerFragment timePickerFragment);
    void inject(SavePlaceTaskProvider savePlaceTaskProvider);
    void inject(CacheService cacheService);
    void inject(MyApplication myApplication);
    void inject(HomeActivity homeActivity);
    void inject(PlaceEditFragment placeEditFragment);
    void inject(PlaceViewFragment placeViewFragment);
    // Each call returns a new subcomponent, so activity-scoped objects are not shared between
    // calls; the passed module fixes which activity its bindings use.
    ActivitySubComponent newActivitySubComponent(ActivityModule module);
}
