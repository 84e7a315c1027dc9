/*
 * Lists all tags ordered by the name_norm column through a loader. onActivityCreated starts the
 * loader, onCreateLoader asks the data store for a cursor loader with that sort order, and
 * onLoadFinished hands the cursor to the adapter and toggles the empty text. startLoader and
 * stopLoader let the activity attach or drop the loader. Because initLoader reuses an existing
 * loader with the same id, calling startLoader again reconnects to it instead of running a new
 * query. Each row shows the name that dataStore.getTag reads from the current cursor row.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.various.Constants;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

/**
 * The Tags page of the home screen: all tags by name. A tap on a tag reports its id to the
 * hosting activity, which must implement Callback.
 */
public class TagListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Called on the hosting activity, which is cast at tap time, so the activity must implement
     * it.
     */
    public interface Callback {
        void onTagItemSelected(Long tagId);
    }

    @Inject DataStore dataStore;

    private CursorAdapter tagListAdapter;
    private TextView emptyTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tag_list, container, false);
        ListView tagList = (ListView) rootView.findViewById(R.id.tag_list);
        emptyTextView = (TextView) rootView.findViewById(R.id.tag_list_empty);

        // The adapter starts with no cursor and rows appear once onLoadFinished swaps one in.
        // Flags 0 turn off auto-requery and content observing, since the loader delivers fresh
        // cursors itself.
        tagListAdapter = new CursorAdapter(getContext(), null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // attachToRoot is false because the ListView adds the row itself.
                return LayoutInflater.from(context).inflate(R.layout.list_item_tag, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                ((TextView) view).setText(dataStore.getTag(cursor).getName());
            }
        };
        tagList.setAdapter(tagListAdapter);
        tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cursor's _id column is the tag id.
                ((Callback) getActivity()).onTagItemSelected(id);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader is started here rather than in onCreate because onActivityCreated runs after
        // onCreateView. That way the adapter and empty view that onLoadFinished uses already
        // exist.
        startLoader();
    }

    public void startLoader() {
        getLoaderManager().initLoader(Constants.LoaderIds.TAG_LIST_TAG_LOADER, null, this);
    }

    /**
     * Releases the loader. If it had delivered data, onLoaderReset runs and empties the adapter.
     */
    public void stopLoader() {
        getLoaderManager().destroyLoader(Constants.LoaderIds.TAG_LIST_TAG_LOADER);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        SortQueryBuilder sortQueryBuilder = new SortQueryBuilder();
        // The ORDER BY text is built from the single key name_norm.
        sortQueryBuilder.addItem("name_norm");
        return dataStore.getTagsCursorLoader(sortQueryBuilder.toString());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor, unlike changeCursor, does not close the old cursor, which stays owned by the
        // loader.
        tagListAdapter.swapCursor(data);
        // For example, a count of 0 shows the empty text and 3 rows hide it.
        emptyTextView.setVisibility(data.getCount() <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor before the loader closes it, so the list never reads a closed
        // cursor.
        tagListAdapter.swapCursor(null);
    }
}
