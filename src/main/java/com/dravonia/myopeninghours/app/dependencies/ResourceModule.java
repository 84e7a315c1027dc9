/*
 * Binds the localized closed label as a named, singleton-scoped String, resolved from Resources on
 * first request.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.content.res.Resources;

import com.dravonia.myopeninghours.app.R;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class ResourceModule {

    @Provides
    @Named("closedStr")
    @Singleton
    String provideClosedString(Resources resources) {
        return resources.getString(R.string.closed);
    }
}
