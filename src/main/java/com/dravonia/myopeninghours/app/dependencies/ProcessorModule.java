/*
 * Declares the Dagger bindings for the opening-hours processing and display layer. It binds a
 * library provider that reads from the asset manager, a delete handler that wraps the
 * opening-hours cache, and the checker interface to its implementation. It also binds text
 * formatters built from device resources and settings, a month count, and three named character
 * styles. Each binding is singleton-scoped, so values read from the locale, string resources or
 * the 24-hour clock setting are captured on first request and kept from then on. AssetManager,
 * Resources, Application, OpeningHoursCache and OpeningHoursCheckerImpl have to be bound elsewhere
 * in the graph.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DeleteOpeningHoursCacheHandler;
import com.dravonia.myopeninghours.app.data.OpeningHoursCache;
import com.dravonia.myopeninghours.app.formatters.IntervalsDisplayFormatter;
import com.dravonia.myopeninghours.app.formatters.StateFormatter;
import com.dravonia.myopeninghours.app.formatters.TimeDisplayFormatter;
import com.dravonia.myopeninghours.app.processor.OpeningHoursCheckerImpl;
import com.dravonia.myopeninghours.app.processor.OpeningHoursLibraryProvider;
import com.dravonia.myopeninghours.app.processor.OpeningHoursProcessor;
import com.dravonia.myopeninghours.app.various.Constants;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class ProcessorModule {

    @Provides
    @Singleton
    OpeningHoursProcessor.LibraryProvider provideLibraryProvider(AssetManager assets) {
        return new OpeningHoursLibraryProvider(assets);
    }

    @Provides
    @Singleton
    DataStore.DeleteHandler provideDeleteHandler(OpeningHoursCache cache) {
        // The handler is given the same singleton cache that other consumers of OpeningHoursCache
        // receive, so deletions act on shared state.
        return new DeleteOpeningHoursCacheHandler(cache);
    }

    @Provides
    @Singleton
    DataStore.OpeningHoursChecker<OpeningHoursCheckerImpl.CheckerException> provideOpeningHoursChecker(
            OpeningHoursCheckerImpl checker) {
        // Binds the interface to the concrete checker as is, so the interface and
        // OpeningHoursCheckerImpl resolve to the same object.
        return checker;
    }

    @Provides
    @Singleton
    StateFormatter provideStateFormatter(Resources resources) {
        // The language of the resources (the one MyApplication applies), read once, when the
        // singleton is first built.
        return new StateFormatter(resources.getConfiguration().locale.getLanguage(), resources);
    }

    @Provides
    @Singleton
    TimeDisplayFormatter provideTimeDisplayFormatter(Application app) {
        // The flag is the negation of the 24-hour setting: a device on a 12-hour clock passes
        // true, and one on a 24-hour clock passes false.
        return new TimeDisplayFormatter(!DateFormat.is24HourFormat(app));
    }

    @Provides
    @Singleton
    IntervalsDisplayFormatter provideIntervalsDisplayFormatter(TimeDisplayFormatter timeFormatter, Resources resources) {
        // Both labels are resolved once, in the current resource language, and are not refreshed
        // while the singleton lives.
        return new IntervalsDisplayFormatter(timeFormatter, resources.getString(R.string.closed), resources.getString(R.string.from));
    }

    @Provides
    @Named("monthsCache")
    @Singleton
    int provideMonthsCache() {
        return Constants.MONTHS_CACHE;
    }

    @Provides
    @Singleton
    @Named("elapsedStyle")
    CharacterStyle provideElapsedStyle(Application app) {
        return new ForegroundColorSpan(ContextCompat.getColor(app, R.color.elapsed_interval));
    }

    @Provides
    @Singleton
    @Named("activeStyle")
    CharacterStyle provideActiveStyle() {
        return Constants.ACTIVE_STYLE;
    }

    @Provides
    @Singleton
    @Named("ohStateCompactEmphasisStyle")
    CharacterStyle provideOhStateCompactStyle() {
        // Returns the same Constants.ACTIVE_STYLE object as the activeStyle binding, so both names
        // share a single span instance.
        return Constants.ACTIVE_STYLE;
    }
}
