/*
 * Hosts the place list screen. It injects its presenter and adapters through the application's
 * activity subcomponent, binds views with ButterKnife, sends row and tag-label clicks to the
 * presenter, and implements the view contract by toggling banners and the progress bar. Lifecycle
 * calls reach the presenter in order: init while the view is created, initData once the activity
 * exists, then resume/pause and saveState. The host activity must be a HomeActivity that also
 * implements Callback, because both are cast directly.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.adapters.TagFilterListAdapter;
import com.dravonia.myopeninghours.app.dependencies.ActivityModule;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.home.HomeContract;
import com.dravonia.myopeninghours.app.various.MyApplication;
import com.wefika.flowlayout.FlowLayout;

import javax.inject.Inject;

public class PlaceListFragment extends Fragment implements PlaceListContract.View {

    /**
     * Implemented by the host activity; displayPlaceItem casts getActivity() to it, so a host
     * without it fails with ClassCastException.
     */
    public interface Callback {
        void onPlaceItemSelected(Long placeId);
    }

    @BindView(R.id.place_list)
    RecyclerView placeList;
    @BindView(R.id.places_tag_filter_active_info)
    View tagFilterInfo;
    @BindView(R.id.places_open_filter_active_info)
    View openFilterInfo;
    @BindView(R.id.tagFilterList)
    FlowLayout tagFilterList;
    @BindView(R.id.place_list_progress_bar)
    ContentLoadingProgressBar progressBar;
    @BindString(R.string.filtering)
    String filteringStr;
    @Inject
    TagFilterListAdapter tagFilterListAdapter;
    @Inject
    PlaceOpeningInfoProcessor adapterHelper;
    @Inject
    PlaceListAdapter placeListAdapter;
    @Inject
    PlaceListPresenter presenter;

    /**
     * Injection must happen here, before onCreateView, because onCreateView uses the injected
     * adapters and presenter at once. Each onCreate builds a new ActivityModule and subcomponent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getActivity().getApplication()).
                getComponent().
                newActivitySubComponent(new ActivityModule(getActivity())).
                inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_place_list, container, false);
        ButterKnife.bind(this, rootView);

        // Row clicks go straight to the presenter with the place id; the fragment takes no action
        // on them itself.
        PlaceListAdapter.OnItemClickListener listener = new PlaceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long placeId) {
                presenter.onPlaceItemClick(placeId);
            }
        };
        placeListAdapter.setItemClickListener(listener);

        // The clicked label's int view id is passed as the tag id, widened to long, so a label is
        // matched to a tag only through its view id.
        View.OnClickListener tagFilterLabelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDisableTagFilterClick(v.getId());
            }
        };
        tagFilterListAdapter.setOnClickListener(tagFilterLabelOnClickListener);

        placeList.setAdapter(placeListAdapter);
        placeList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        Drawable dividerDrawable = ContextCompat.getDrawable(this.getContext(), R.drawable.divider);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(dividerDrawable);
        placeList.addItemDecoration(itemDecoration);

        // The view is attached before init, so the presenter has a view while init runs; init gets
        // the saved bundle, which is null on first creation.
        presenter.setPlaceListView(this);
        presenter.init(savedInstanceState);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        ((HomeActivity)getActivity()).onPlaceListFragmentCreated();

        // Runs after the host has been told the fragment exists. initialLoad is false after a
        // restore, for example after rotation, because the saved bundle is then non-null.
        presenter.initData(savedInstanceState == null);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter resumes after super.onResume and pauses before super.onPause. So
        // isViewResumed reports true for the whole time the presenter is active.
        presenter.resume();
    }

    @Override
    public void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public boolean isViewResumed() {
        return isResumed();
    }

    /**
     * Navigation is handed up to the host activity through Callback rather than handled in the
     * fragment.
     */
    @Override
    public void displayPlaceItem(Long placeId) {
        ((Callback) getActivity()).onPlaceItemSelected(placeId);
    }

    @Override
    public void setTagFilterInfoVisibility(boolean visible) {
        tagFilterInfo.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }

    @Override
    public void setOpenFilterInfoVisibility(boolean visible) {
        openFilterInfo.setVisibility(
                visible ? View.VISIBLE : View.GONE
        );
    }

    public PlaceListContract.Presenter getPresenter() {
        return this.presenter;
    }

    /**
     * Casts the host to HomeActivity; any other host throws ClassCastException.
     */
    @Override
    public HomeContract.Presenter getHomePresenter() {
        return ((HomeActivity)getActivity()).getPresenter();
    }

    @OnClick(R.id.disable_tag_filter_button)
    public void onDisableTagFilterButtonClick() {
        presenter.onDisableTagFilterClick();
    }

    @OnClick(R.id.disable_open_filter_button)
    public void onDisableOpenFilterButtonClick() {
        presenter.onDisableOpenFilterClick();
    }

    /**
     * Rebuilds the FlowLayout from scratch: all old labels are removed, then getView runs for each
     * position with no recycled view. The returned view is discarded, so labels appear only if the
     * adapter attaches them to the parent passed in. With zero tags the layout is left empty.
     */
    @Override
    public void updateFilteredTags() {
        final int tagCount = tagFilterListAdapter.getCount();
        tagFilterList.removeAllViews();
        for (int i = 0; i < tagCount; ++i) {
            tagFilterListAdapter.getView(i, null, tagFilterList);
        }
    }

    /**
     * ContentLoadingProgressBar applies its own show delay and minimum display time, so a short
     * filter pass may never show the bar.
     */
    @Override
    public void displayFilteringProgressDialog() {
        progressBar.show();
    }

    @Override
    public void hideFilteringProgressDialog() {
        progressBar.hide();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is saved before the superclass call, so the presenter's entries are in the bundle
        // that later reaches onCreateView and onActivityCreated.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
