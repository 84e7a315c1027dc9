/*
 * Shows one tag's name and two lists of places, those linked to the tag and those not, each filled
 * by its own cursor loader keyed on the tag id read from the fragment arguments. Tapping a row in
 * either list adds or removes that place-tag link in the data store and shows a snackbar naming
 * the place and the tag. Edit and delete taps go to the hosting activity through Callback, and
 * delete first asks for confirmation in a yes/no dialog whose listeners are managed by
 * DialogListenerHelper. While resumed, the fragment receives tag-saved events and shows a snackbar
 * for each.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.ImmutableList;
import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.adapters.PlaceInTagDetailListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.SortQueryBuilder;
import com.dravonia.myopeninghours.app.dialogs.DialogOnClickListener;
import com.dravonia.myopeninghours.app.dialogs.PositiveNegativeDialog;
import com.dravonia.myopeninghours.app.dialogs.YesNoDialog;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.PlaceTag;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.events.EventReceiver;
import com.dravonia.myopeninghours.app.events.EventStores;
import com.dravonia.myopeninghours.app.events.TagDeletedEvent;
import com.dravonia.myopeninghours.app.events.TagSavedEvent;
import com.dravonia.myopeninghours.app.various.Constants;
import com.dravonia.myopeninghours.app.various.DialogListenerHelper;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

public class TagViewFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, EventReceiver<TagSavedEvent> {

    private static final String LOG_TAG = TagViewFragment.class.getSimpleName();
    private static final String DELETE_DIALOG_FRAGMENT_TAG = "delete_dialog_fragment";

    /**
     * The hosting activity must implement this, since editClicked and delete cast getActivity() to
     * it and a host without it fails with a ClassCastException on those taps.
     */
    public interface Callback {
        void onEdit(Long tagId);

        void onDelete();
    }

    /*
      The Loader's id
     */
    private static final int TAG_LOADER_ID = Constants.LoaderIds.TAG_VIEW_TAG_LOADER;
    /**
     * The three loader ids must differ from one another, because onCreateLoader and onLoadFinished
     * tell the loaders apart only by id.
     */
    private static final int PLACES_WITH_TAG_LOADER_ID = Constants.LoaderIds.TAG_VIEW_PLACES_WITH_TAG_LOADER;
    private static final int PLACES_WITHOUT_TAG_LOADER_ID = Constants.LoaderIds.TAG_VIEW_PLACES_WITHOUT_TAG_LOADER;
    public static final String DETAIL_URI = "URI";

    @Inject DataStore dataStore;
    @Inject EventStores.TagSavedEventStore tagSavedEventStore;
    @Inject EventBus eventBus;

    private DialogListenerHelper dialogListenerHelper;

    @BindView(R.id.tagNameTextView) TextView nameTextView;
    @BindView(R.id.edit_tv) TextView editTv;
    @BindView(R.id.delete_tv) TextView deleteTv;
    @BindView(R.id.places_with_tag) RecyclerView placesWithTagList;
    @BindView(R.id.places_without_tag) RecyclerView placesWithoutTagList;
    @BindView(R.id.no_places_with_tag_tv) TextView noPlacesWithTagTextView;
    @BindView(R.id.no_places_without_tag_tv) TextView noPlacesWithoutTagTextView;

    private PlaceInTagDetailListAdapter placeWithTagListAdapter;
    private PlaceInTagDetailListAdapter placeWithoutTagListAdapter;
    /**
     * Runs delete() when the confirmation dialog's yes button is pressed.
     */
    private final DialogInterface.OnClickListener deleteDialogYesListener =
            new DialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delete();
                }
            };
    /**
     * Yes listener first, dismiss second; the pair is registered with DialogListenerHelper under
     * DELETE_DIALOG_FRAGMENT_TAG and handed to each new dialog in deleteClicked.
     */
    private final DialogInterface.OnClickListener[] deleteDialogListeners =
            {deleteDialogYesListener, PositiveNegativeDialog.dismissListener};
    /**
     * Set from the arguments in onCreateView and read by onCreateLoader, so the loaders must start
     * after onCreateView, which onActivityCreated does.
     */
    private Long tagId = null;
    /**
     * Becomes true only once the tag loader delivers a row; deleteClicked checks it because it
     * reads this.tag, which is null until then.
     */
    private boolean deleteEnabled = false;
    private Tag tag = null;

    public TagViewFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_tag_view, container, false);

        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();

        // getArguments() must not be null here; getLong gives 0 when the key is absent, so tagId
        // is never null after this line.
        this.tagId = args.getLong(TagViewActivity.TAG_ID_TAG);

        this.dialogListenerHelper = new DialogListenerHelper(getChildFragmentManager());
        this.dialogListenerHelper.addDialog(
                new DialogListenerHelper.DialogAndListeners(
                        DELETE_DIALOG_FRAGMENT_TAG,
                        deleteDialogListeners));
        // The delete dialog's tag and listeners are registered just before reattachListeners runs,
        // so the helper knows them at that point.
        this.dialogListenerHelper.reattachListeners();

        this.placeWithTagListAdapter =
                new PlaceInTagDetailListAdapter(
                        dataStore, PlaceInTagDetailListAdapter.ItemType.PLACE_WITH_TAG,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The clicked view's int id is taken as the place id and widened
                                // to long.
                                long placeId = Integer.valueOf(v.getId()).longValue();
                                Long tagId = TagViewFragment.this.tagId;

                                // Removes the link first, then reports it; the snackbar reads
                                // place and tag back from the data store.
                                dataStore.deletePlaceTag(new PlaceTag(placeId, tagId));
                                onPlaceTagOperation(PlaceTagOperation.REMOVE, placeId, tagId);
                            }
                        });
        this.placeWithoutTagListAdapter =
                new PlaceInTagDetailListAdapter(
                        dataStore, PlaceInTagDetailListAdapter.ItemType.PLACE_WITHOUT_TAG,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same id scheme as the with-tag list: the view id is the place
                                // id.
                                long placeId = Integer.valueOf(v.getId()).longValue();
                                Long tagId = TagViewFragment.this.tagId;

                                TagViewFragment.this.dataStore.addPlaceTag(
                                        new PlaceTag(placeId, tagId));
                                onPlaceTagOperation(PlaceTagOperation.ADD, placeId, tagId);
                            }
                        });

        this.placesWithTagList.setAdapter(placeWithTagListAdapter);
        this.placesWithTagList.setLayoutManager(new LinearLayoutManager(getContext()));

        this.placesWithoutTagList.setAdapter(placeWithoutTagListAdapter);
        this.placesWithoutTagList.setLayoutManager(new LinearLayoutManager(getContext()));

        return rootView;
    }

    /**
     * Reloads the place and the tag by id to build the message; ADD picks tag_added_to_place and
     * anything else tag_removed_from_place, both formatted with the place name then the tag name.
     * The Long field is unboxed into tagId here, which cannot fail since onCreateView always sets
     * it.
     */
    private void onPlaceTagOperation(PlaceTagOperation operation, long placeId, long tagId) {
        Place place = dataStore.getPlace(placeId);
        Tag tag = dataStore.getTag(tagId);
        // The snackbar is anchored to the activity's tag_view_container view, so the host layout
        // must contain it.
        Snackbar.make(getActivity().findViewById(R.id.tag_view_container),
                      getResources().getString(operation.equals(PlaceTagOperation.ADD)
                                                   ? R.string.tag_added_to_place
                                                   : R.string.tag_removed_from_place,
                                               place.getName(),
                                               tag.getName()),
                      Snackbar.LENGTH_LONG)
           .show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        /*
          Prepare the tag loader.  Either re-connect with an existing one,
          or start a new one.
         */
        getLoaderManager().initLoader(TAG_LOADER_ID, null, this);

        // and again for the places which do have the tag
        getLoaderManager().initLoader(PLACES_WITH_TAG_LOADER_ID, null, this);

        // and again for the places which do not have the tag
        getLoaderManager().initLoader(PLACES_WITHOUT_TAG_LOADER_ID, null, this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader;

        // Each id maps to one data-store query; any other id is a programming error and throws.
        switch (id) {
            case TAG_LOADER_ID:
                cursorLoader = dataStore.getTagCursorLoader(this.tagId);
                break;
            case PLACES_WITH_TAG_LOADER_ID:
                SortQueryBuilder sortQueryBuilderWith = new SortQueryBuilder();

                // The with-tag query is sorted by place_name_norm, while the without-tag query
                // below uses name_norm.
                sortQueryBuilderWith.addItem("place_name_norm");
                // The single tag id is passed as a one-element list.
                cursorLoader =
                        dataStore.getPlacesWithOhCursorLoader(ImmutableList.of(this.tagId),
                                                              sortQueryBuilderWith.toString());
                break;
            case PLACES_WITHOUT_TAG_LOADER_ID:
                SortQueryBuilder sortQueryBuilderWithout = new SortQueryBuilder();

                sortQueryBuilderWithout.addItem("name_norm");
                cursorLoader =
                        dataStore.getPlacesWithoutTagCursorLoader(
                                this.tagId, sortQueryBuilderWithout.toString());
                break;
            default:
                throw new IllegalArgumentException("Invalid loader id: " + String.valueOf(id));
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case TAG_LOADER_ID:
                // An empty cursor returns early, leaving the name unset and delete disabled.
                if (!data.moveToFirst()) {
                    Log.d(LOG_TAG, "cursor null in onLoadFinished()");
                    return;
                }

                // The tag is copied out of the cursor row, so later code reads this.tag and not
                // the cursor.
                this.tag = dataStore.getTag(data);
                this.nameTextView.setText(this.tag.getName());
                enableDelete(true);
                break;
            case PLACES_WITH_TAG_LOADER_ID:
                // The empty-list text shows only when the cursor has no rows, and the list is
                // hidden behind it otherwise.
                this.noPlacesWithTagTextView.setVisibility(data.getCount() <= 0 ? View.VISIBLE : View.GONE);
                this.placeWithTagListAdapter.swapCursor(data);
                break;
            case PLACES_WITHOUT_TAG_LOADER_ID:
                this.noPlacesWithoutTagTextView.setVisibility(data.getCount() <= 0 ? View.VISIBLE : View.GONE);
                this.placeWithoutTagListAdapter.swapCursor(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Both adapters drop their cursors whichever loader is reset; the tag loader's cursor is
        // never held, since its data was copied into this.tag.
        this.placeWithTagListAdapter.swapCursor(null);
        this.placeWithoutTagListAdapter.swapCursor(null);
    }

    @Override
    public void onEvent(TagSavedEvent event) {
        Snackbar.make(getActivity().findViewById(R.id.tag_view_container),
                      getResources().getString(R.string.tag_saved, event.getTagName()),
                      Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Asks the hosting activity to edit this tag
     */
    @OnClick(R.id.edit_tv)
    public void editClicked() {
        ((Callback) getActivity()).onEdit(this.tagId);
    }

    private void enableDelete(boolean enable) {
        // INVISIBLE keeps the button's layout space while hidden; here it is only ever called with
        // true.
        this.deleteTv.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        this.deleteEnabled = enable;
    }

    /**
     * Launches the Delete Tag dialog - asks if the tag should really be deleted
     */
    @OnClick(R.id.delete_tv)
    public void deleteClicked() {
        // Ignores the tap until the tag has loaded, because the message below needs
        // this.tag.getName().
        if (this.deleteEnabled) {
            YesNoDialog dialog = new YesNoDialog();
            dialog.setUp(
                    getString(R.string.delete_title),
                    getString(R.string.delete_confirmation, this.tag.getName()));
            // Listeners are attached to the new dialog before it is shown under the same tag.
            this.dialogListenerHelper.setListeners(
                    DELETE_DIALOG_FRAGMENT_TAG, dialog);
            dialog.show(
                    getChildFragmentManager(), DELETE_DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * Deletes this tag, posts a TagDeletedEvent and notifies the hosting activity.
     */
    public void delete() {
        // destroy all loaders
        getLoaderManager().destroyLoader(TAG_LOADER_ID);
        // All three loaders are destroyed before the tag is deleted, so none of them calls
        // onLoadFinished for a tag that is gone.
        getLoaderManager().destroyLoader(PLACES_WITH_TAG_LOADER_ID);
        getLoaderManager().destroyLoader(PLACES_WITHOUT_TAG_LOADER_ID);

        // The name is read before deletion because the event needs it afterwards.
        String tagName = dataStore.getTag(this.tagId).getName();
        dataStore.deleteTag(this.tagId);
        eventBus.post(new TagDeletedEvent(tagName));

        ((Callback) getActivity()).onDelete();
    }

    @Override
    public void onPause() {
        // Unregistering here and registering in onResume keeps tag-saved snackbars to the time
        // this fragment is in the foreground.
        tagSavedEventStore.setEventReceiver(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        tagSavedEventStore.setEventReceiver(this);
    }

    @SuppressWarnings("UnusedDeclaration")
    private enum PlaceTagOperation {
        ADD,
        REMOVE
    }
}
