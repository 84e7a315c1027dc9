/*
 * Declares both sides of the place-view screen. The View lists the display calls a fragment must
 * answer, and the Presenter lists the user-action and lifecycle calls the fragment makes. Both
 * share the display sizes.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import com.dravonia.myopeninghours.app.mvp.BasePresenter;
import com.dravonia.myopeninghours.app.mvp.BaseView;

interface PlaceViewContract {

    int WEEKS_TO_DISPLAY = 2;
    /**
     * Two weeks times seven days gives 14, which is also the number of day rows the fragment
     * builds, so day indices run 0..13.
     */
    int UNSTABLE_OH_DAY_COUNT = WEEKS_TO_DISPLAY * 7;

    interface View extends BaseView {

        void setDeleteButtonVisibility(boolean visible);

        void highlightToday(int weekViewIndex);

        void setPlaceName(String placeName);

        void setOpeningHoursMissing();

        void setOpeningHoursString(String openingHoursString);

        void setNotesVisibility(boolean visible);

        void setNotes(String notes);

        void setWeekHeading(WeekHeading weekHeading);

        enum WeekHeading {
            /**
             * Selects which heading text the first week grid shows.
             */
            THIS_WEEK, EVERY_WEEK
        }

        void setNextWeekVisibility(boolean visible);

        void setAllDaysClosed();

        void setDayOpeningHours(int dayIndex, String dayHours);

        void setTagListVisibility(boolean visible);

        void updateTags();

        void onEdit(Long placeId);

        void showDeleteDialog(String placeName);

        void closeAfterDelete();

        void showPlaceSavedMessage(String name);

        void setPresenter(PlaceViewContract.Presenter presenter);
    }

    interface Presenter extends BasePresenter {

        void onEditClicked();

        void onDeleteClicked();

        void onDeleteConfirmed();

        void initData(boolean initialLoad);
    }
}
