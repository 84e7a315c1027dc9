/*
 * Loads the drawer's tag list through the support LoaderManager, hands each resulting Cursor to
 * DrawerTagListAdapter, then notifies an optional Observer. startTagLoader registers this object
 * as the callbacks for loader id 0. onCreateLoader asks DataStore for a tag query sorted by
 * name_norm. onLoadFinished swaps the cursor in and notifies the observer. stopLoaders destroys
 * loader 0 only once a load has finished.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.adapters.DrawerTagListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;

import javax.inject.Inject;

@MyActivityScope
public class HomeLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    @NonNull private final LoaderManager loaderManager;
    @NonNull private final DataStore dataStore;
    @NonNull private final DrawerTagListAdapter tagListAdapter;

    /**
     * Set only in onLoadFinished; stopLoaders treats it as proof that loader 0 exists.
     */
    private Loader<Cursor> tagLoader;
    /**
     * Stays null until setObserver is called; onLoadFinished then skips the notification.
     */
    private Observer observer = null;

    @Inject
    HomeLoader(@NonNull LoaderManager loaderManager,
               @NonNull DataStore dataStore,
               @NonNull DrawerTagListAdapter tagListAdapter) {
        this.loaderManager = loaderManager;
        this.dataStore = dataStore;
        this.tagListAdapter = tagListAdapter;
    }

    void setObserver(@NonNull Observer observer) {
        this.observer = Preconditions.checkNotNull(observer);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        SortQueryBuilder sortQueryBuilder = new SortQueryBuilder();
        sortQueryBuilder.addItem("name_norm");
        return dataStore.getTagsCursorLoader(sortQueryBuilder.toString());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        tagLoader = loader;
        tagListAdapter.swapCursor(data);

        if (observer != null) observer.onLoadFinished();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to drop its cursor, so the adapter must stop using it.
        tagListAdapter.swapCursor(null);
    }

    void startTagLoader() {
        // initLoader reuses an existing loader with id 0 rather than starting a new query, and
        // redelivers data it already has.
        loaderManager.initLoader(0, null, this);
    }

    void stopLoaders() {
        // If no load has finished yet, tagLoader is still null and nothing is destroyed.
        if (tagLoader != null) loaderManager.destroyLoader(0);
    }

    interface Observer {
        void onLoadFinished();
    }
}
