/*
 * Shows one place: its name, opening-hours string, notes, per-day intervals for one or two weeks,
 * and tags, with edit and delete reported to the host activity through Callback. onCreate injects
 * dependencies. onCreateView binds views, builds fourteen day rows and hands the place id, tag
 * adapter and today's date to PlaceViewHelper, and onActivityCreated then starts the helper's
 * loaders. The helper calls back onBasicDataLoaded, onCachedIntervalsLoaded and onTagsLoaded.
 * onResume hides delete and forces a reload, so deletion through the yes/no dialog is possible
 * only after onBasicDataLoaded has stored place.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.adapters.PlaceViewTagListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dialogs.DialogOnClickListener;
import com.dravonia.myopeninghours.app.dialogs.PositiveNegativeDialog;
import com.dravonia.myopeninghours.app.dialogs.YesNoDialog;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.DateTimeSupplier;
import com.dravonia.myopeninghours.app.various.DialogListenerHelper;
import com.dravonia.myopeninghours.app.various.MyApplication;
import com.dravonia.myopeninghours.app.view_helpers.PlaceViewHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;

/**
 * The host activity must implement Callback, because editClicked and delete cast getActivity() to
 * it.
 */
public class PlaceViewFragment extends Fragment implements PlaceViewHelper.PlaceViewObserver {

    private static final String LOG_TAG = PlaceViewFragment.class.getSimpleName();
    /**
     * Two weeks of seven rows gives the fourteen entries that the day lists hold and that
     * non-stable schedules fill.
     */
    private static final int WEEKS_TO_DISPLAY = 2;

    @Inject DataStore dataStore;
    @Inject DataStore.DeleteHandler deletePlaceCacheHandler;
    @Inject PlaceViewHelper viewHelper;
    @Inject DateTimeSupplier dateTimeSupplier;

    @BindView(R.id.edit_tv) TextView editTv;
    @BindView(R.id.delete_tv) TextView deleteTv;
    @BindView(R.id.tagNameTextView) TextView nameTextView;
    @BindView(R.id.ohTextView) TextView ohTextView;
    @BindView(R.id.notesTextView) TextView notesTextView;
    @BindView(R.id.this_week_grid) GridLayout thisWeekGrid;
    @BindView(R.id.next_week_grid) GridLayout nextWeekGrid;
    @BindView(R.id.ohThisWeekTitle) TextView thisWeekTitle;
    @BindView(R.id.ohNextWeekTitle) TextView nextWeekTitle;
    @BindView(R.id.tagsLabel) TextView tagListTitle;
    @BindView(R.id.place_view_tag_list) LinearLayout tagListLayout;

    private static final String DELETE_DIALOG_FRAGMENT_TAG = "delete_dialog_fragment";
    private final DialogInterface.OnClickListener deleteDialogYesListener = new DialogOnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            delete();
        }
    };
    /**
     * Registered under DELETE_DIALOG_FRAGMENT_TAG in onCreateView and applied to each new dialog
     * in deleteClicked, so yes deletes and the other button dismisses.
     */
    private final DialogInterface.OnClickListener[] deleteDialogListeners =
            { deleteDialogYesListener, PositiveNegativeDialog.dismissListener };
    private DialogListenerHelper dialogListenerHelper;

    private Uri uriWithOh;
    private long placeId = 0;
    private Long openingHoursId = null;

    /**
     * All three lists are filled in row order: indices 0 to 6 are this week's grid and 7 to 13 are
     * next week's.
     */
    private List<View> rowList = new ArrayList<>();
    private List<TextView> dayList = new ArrayList<>();
    private List<TextView> dayIntervalsTvList = new ArrayList<>();

    /**
     * Gates deleteClicked, which reads place; place stays null until onBasicDataLoaded.
     */
    private boolean deleteEnabled = false;
    private Place place = null;

    /** Signals to the parent activity. */
    public interface Callback {
        void onEdit(long placeId);
        void onDelete();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set with the place id under PlaceViewActivity.PLACE_ID_TAG;
        // getArguments returning null would fail here.
        placeId = args.getLong(PlaceViewActivity.PLACE_ID_TAG);

        View view = inflater.inflate(R.layout.fragment_place_view, container, false);
        ButterKnife.bind(this, view);

        String[] weekdays = getResources().getStringArray(R.array.weekdays);
        // The row loop reads weekdays[0] to weekdays[6], so any other length is rejected before
        // the views are built.
        if (weekdays.length != 7) {
            throw new RuntimeException("Weekdays string array must have 7 items");
        }

        // populate the weeks
        for (int i = 0; i < WEEKS_TO_DISPLAY; i++) {
            boolean thisWeek = i == 0;

            for (int j = 0; j < 7; j++) {
                // With a non-null root, inflate attaches the row to that grid and returns the grid
                // itself, so the findViewById calls below search the whole grid; clearing each
                // found id lets the next search reach the newly added row.
                View weekRow = inflater.inflate(R.layout.week_row,
                        thisWeek ? thisWeekGrid : nextWeekGrid);
                rowList.add(weekRow);

                TextView dayTv = (TextView) weekRow.findViewById(R.id.day_tv);
                dayTv.setId(View.NO_ID); // must do this cause inflater makes them not unique!
                dayTv.setText(weekdays[j]);
                dayList.add(dayTv);

                TextView dayIntervalsTv = (TextView) weekRow.findViewById(R.id.day_intervals_tv);
                dayIntervalsTv.setId(View.NO_ID); // must do this cause inflater makes them not unique!
                dayIntervalsTvList.add(dayIntervalsTv);
            }
        }

        // show today in bold
        final LocalDate today = dateTimeSupplier.getLocalDate();
        // Joda numbers days from 1 for Monday to 7 for Sunday, so Wednesday gives 3 - 1 = 2, a row
        // in this week's grid; this matches weekdays[j] only if the array starts with Monday.
        int dayOfWeekIndex = today.getDayOfWeek() - 1;
        dayList.get(dayOfWeekIndex).setTypeface(null, Typeface.BOLD);
        dayIntervalsTvList.get(dayOfWeekIndex).setTypeface(null, Typeface.BOLD);

        // The view helper receives this adapter and passes it back in onTagsLoaded.
        PlaceViewTagListAdapter adapter = new PlaceViewTagListAdapter(getActivity(), null, 0, dataStore);

        dialogListenerHelper = new DialogListenerHelper(getChildFragmentManager());
        dialogListenerHelper.addDialog(
                new DialogListenerHelper.DialogAndListeners(DELETE_DIALOG_FRAGMENT_TAG, deleteDialogListeners));
        // The delete dialog is registered before reattaching, so the reattach includes its
        // listeners on each view creation.
        dialogListenerHelper.reattachListeners();

        // init must come before initLoaders in onActivityCreated, which uses the same helper.
        viewHelper.init(getActivity(), this, adapter, placeId, getResources(), WEEKS_TO_DISPLAY, today);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        viewHelper.initLoaders(getLoaderManager());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onBasicDataLoaded(Place place) {
        // Placed in the same call that stores place, so deleteClicked never sees delete enabled
        // with place null.
        enableDelete(true);
        this.place = place;
        OpeningHours openingHours = place.getOpeningHours();

        nameTextView.setText(place.getName());

        String ohStr = openingHours.getOhStr();
        boolean emptyOhStr = StringUtils.isEmptyOrBlank(ohStr);
        // A blank string shows the "missing" text in capitals and later marks every shown day
        // closed.
        if (emptyOhStr) {
            ohTextView.setAllCaps(true);
            ohTextView.setText(getString(R.string.missing));
        } else {
            ohTextView.setAllCaps(false);
            ohTextView.setText(ohStr);
        }

        String notes = place.getNotes();
        if (StringUtils.isEmptyOrBlank(notes)) {
            notesTextView.setVisibility(View.GONE);
        } else {
            notesTextView.setVisibility(View.VISIBLE);
            notesTextView.setText(notes);
        }

        // show "every week" or "this week"/"next week" depending on whether it's a one week oh
        Boolean stable = openingHours.getStable();
        // A stable schedule gets one grid titled "every week"; otherwise both grids show, titled
        // this week and next week.
        thisWeekTitle.setText(stable ? R.string.every_week : R.string.this_week);

        int weekVisibility = stable ? View.GONE : View.VISIBLE;
        nextWeekGrid.setVisibility(weekVisibility);
        nextWeekTitle.setVisibility(weekVisibility);

        // a stable schedule only shows one week
        int daysToDisplay = stable ? 7 : 14;

        // Only blank hours fill in "closed" here; otherwise the day texts come from
        // onCachedIntervalsLoaded.
        if (emptyOhStr) {
            // populate the weeks with "closed"
            for (int i = 0; i < daysToDisplay; i++) {
                dayIntervalsTvList.get(i).setText(R.string.closed);
            }
        }
    }

    @Override
    public void onCachedIntervalsLoaded(List<String> dayStateList) {
        // Relies on place from onBasicDataLoaded, and dayStateList must hold at least 7 entries,
        // or 14 when the schedule is not stable.
        boolean isStable = place.getOpeningHours().getStable();

        // a stable schedule only shows one week
        int daysToDisplay = isStable ? 7 : 14;
        for (int i = 0; i < daysToDisplay; i++) {
            dayIntervalsTvList.get(i).setText(dayStateList.get(i));
        }
    }

    @Override
    public void onTagsLoaded(PlaceViewTagListAdapter adapter) {
        // The title and the list are shown or hidden together, depending on whether the adapter
        // has any rows.
        final int visibility = adapter.isEmpty() ? View.GONE : View.VISIBLE;
        tagListTitle.setVisibility(visibility);
        tagListLayout.setVisibility(visibility);

        createTagViews(adapter);
    }

    private void createTagViews(PlaceViewTagListAdapter adapter) {
        // Clearing first keeps repeated tag loads, such as the one after each onResume reload,
        // from stacking duplicate views.
        tagListLayout.removeAllViews();
        final int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            adapter.getView(i, null, tagListLayout);
        }
    }

    @OnClick(R.id.edit_tv)
    public void editClicked() {
        ((Callback) getActivity()).onEdit(placeId);
    }

    @Override
    public void onResume() {
        super.onResume();

        // disabled until the place data is loaded again
        enableDelete(false);

        viewHelper.forceLoad();
    }

    private void enableDelete(boolean enable) {
        deleteTv.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        deleteEnabled = enable;
    }

    @OnClick(R.id.delete_tv)
    public void deleteClicked() {
        // A click while delete is disabled is dropped without feedback.
        if (deleteEnabled) {
            YesNoDialog yesNoDialog = new YesNoDialog();
            yesNoDialog.setUp(getString(R.string.delete_title),
                    getString(R.string.delete_confirmation, place.getName()));
            // Listeners are attached before show so the dialog has its yes and dismiss handlers
            // from the start.
            dialogListenerHelper.setListeners(DELETE_DIALOG_FRAGMENT_TAG, yesNoDialog);
            yesNoDialog.show(getChildFragmentManager(), DELETE_DIALOG_FRAGMENT_TAG);
        }
    }

    public void delete() {
        // The helper is told before the store deletes the place, and only then is the activity
        // signalled to react.
        viewHelper.beforeDelete();
        dataStore.deletePlace(placeId, deletePlaceCacheHandler);
        ((Callback) getActivity()).onDelete();
    }

}
