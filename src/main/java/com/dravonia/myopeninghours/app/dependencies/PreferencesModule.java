/*
 * Provides the display mode read from user preferences and a named warning threshold of 30.
 */
package com.dravonia.myopeninghours.app.dependencies;

import com.dravonia.myopeninghours.app.utils.UserPreferences;
import com.dravonia.myopeninghours.app.various.DisplayModeType;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class PreferencesModule {

    /**
     * Unscoped, so every injection calls getDisplayModeType() again and sees its current value.
     */
    @Provides
    DisplayModeType provideDisplayModeType(UserPreferences preferences) {
        return preferences.getDisplayModeType();
    }

    @Provides @Named("warningThresholdMin")
    Long provideWarningThresholdMin() {
        return 30L;
    }

}
