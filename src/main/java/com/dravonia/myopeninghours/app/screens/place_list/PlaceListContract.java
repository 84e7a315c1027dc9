/*
 * Defines the two-sided contract for the place list screen. The view side shows or hides the
 * filter banners, redraws the tag filter labels, toggles a progress indicator and navigates to a
 * single place. The presenter side receives clicks, filter changes and loader lifecycle calls. The
 * view also hands back the home screen's presenter so the list presenter can reach it.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import com.dravonia.myopeninghours.app.mvp.BasePresenter;
import com.dravonia.myopeninghours.app.mvp.BaseView;
import com.dravonia.myopeninghours.app.screens.home.HomeContract;

import java.util.Collection;

public interface PlaceListContract {

    interface View extends BaseView {

        void setTagFilterInfoVisibility(boolean visible);

        void setOpenFilterInfoVisibility(boolean visible);

        void updateFilteredTags();

        void displayPlaceItem(Long placeId);

        HomeContract.Presenter getHomePresenter();

        void displayFilteringProgressDialog();

        void hideFilteringProgressDialog();

        boolean isViewResumed();
    }

    interface Presenter extends BasePresenter {

        void onPlaceItemClick(long placeId);

        void onDisableTagFilterClick();

        void setOpenFilterEnabled();

        void onDisableOpenFilterClick();

        /**
         * The fragment calls this with the id of a clicked tag label view, while the no-argument
         * overload is bound to the disable-tag-filter button.
         */
        void onDisableTagFilterClick(long tagId);

        void updateTagFilter(Collection<Long> tagIds);

        void startLoaders();

        void stopLoaders();

        /**
         * The fragment passes true only when there is no saved instance state, that is, on a fresh
         * creation rather than a restore.
         */
        void initData(boolean initialLoad);
    }
}
