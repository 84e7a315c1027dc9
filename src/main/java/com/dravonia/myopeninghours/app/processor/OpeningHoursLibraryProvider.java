/*
 * Supplies the opening_hours.js source to the processor by opening it from the Android app assets.
 */
package com.dravonia.myopeninghours.app.processor;

import android.content.res.AssetManager;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.various.Constants;

import java.io.IOException;
import java.io.InputStream;

/**
 * opening_hours.js has to be in the assets directory.
 */
public class OpeningHoursLibraryProvider implements OpeningHoursProcessor.LibraryProvider {
    private final AssetManager assetManager;

    public OpeningHoursLibraryProvider(AssetManager assetManager) {
        // A null manager fails at construction rather than at the first library load.
        Preconditions.checkNotNull(assetManager);
        this.assetManager = assetManager;
    }

    @Override
    public InputStream getLibrary() throws IOException {
        // Each call opens a new stream, and a missing asset surfaces as the IOException.
        return assetManager.open(Constants.ImplConstants.OPENING_HOURS_JS_FILE);
    }
}
