/*
 * Exposes platform services taken from the Application object to the singleton graph: the content
 * resolver, asset manager, resources and application context are each fetched once and then
 * reused.
 */
package com.dravonia.myopeninghours.app.dependencies;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Xml;

import dagger.Provides;

import javax.inject.Singleton;

import org.xmlpull.v1.XmlSerializer;

@dagger.Module
public class AndroidModule {

    @Provides @Singleton
    ContentResolver provideContentResolver(Application application) { return application.getContentResolver(); }

    @Provides @Singleton
    AssetManager provideAssetManager(Application application) {
        return application.getAssets();
    }

    /**
     * Unscoped, so each injection gets a new serializer from Xml.newSerializer(); a serializer
     * keeps its output and nesting state, so sharing one would mix documents.
     */
    @Provides
    XmlSerializer provideXmlSerializer() {return Xml.newSerializer();}

    @Provides @Singleton
    Resources provideResources(Application application) {
        return application.getResources();
    }

    @Provides @Singleton
    Context provideContext(Application application) {
        return application.getApplicationContext();
    }

}
