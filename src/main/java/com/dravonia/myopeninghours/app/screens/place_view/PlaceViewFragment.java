/*
 * Renders one place: its name, opening-hours text, notes, two week grids and a tag list, and sends
 * edit and delete clicks to the presenter. The presenter must be set before onCreateView, which
 * calls presenter.init. onActivityCreated then asks the presenter for data, and onResume and
 * onPause pass the lifecycle on. The presenter fills the screen through the View setters, which
 * write into ButterKnife-bound views and into two parallel lists of day TextViews. Edit and
 * post-delete closing go to the host activity, which must implement Callback.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import com.dravonia.myopeninghours.app.dialogs.DialogOnClickListener;
import com.dravonia.myopeninghours.app.dialogs.PositiveNegativeDialog;
import com.dravonia.myopeninghours.app.dialogs.YesNoDialog;
import com.dravonia.myopeninghours.app.various.DialogListenerHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PlaceViewFragment extends Fragment implements PlaceViewContract.View {

    private static final String LOG_TAG = PlaceViewFragment.class.getSimpleName();

    /**
     * The same child-fragment tag is used to show the delete dialog and to register its listeners.
     */
    private static final String DELETE_DIALOG_FRAGMENT_TAG = "delete_dialog_fragment";
    private DialogListenerHelper dialogListenerHelper;

    private PlaceViewContract.Presenter presenter;

    @Inject
    PlaceViewTagListAdapter tagListAdapter;

    @BindView(R.id.edit_tv)
    TextView editTv;

    @BindView(R.id.delete_tv)
    TextView deleteTv;

    @BindView(R.id.tagNameTextView)
    TextView nameTextView;

    @BindView(R.id.ohTextView)
    TextView ohTextView;

    @BindView(R.id.notesTextView)
    TextView notesTextView;

    @BindView(R.id.this_week_grid)
    GridLayout thisWeekGrid;

    @BindView(R.id.next_week_grid)
    GridLayout nextWeekGrid;

    @BindView(R.id.ohThisWeekTitle)
    TextView thisWeekTitle;

    @BindView(R.id.ohNextWeekTitle)
    TextView nextWeekTitle;

    @BindView(R.id.tagsLabel)
    TextView tagListTitle;

    @BindView(R.id.place_view_tag_list)
    LinearLayout tagListLayout;

    /**
     * Both lists are filled together by createWeekViews, so index i in each is the same day row:
     * 0..6 are the first grid and 7..13 the second.
     */
    private final List<TextView> dayList = new ArrayList<>();
    private final List<TextView> dayIntervalsTvList = new ArrayList<>();


    public PlaceViewFragment() {
    }

    @Override
    public void setPresenter(PlaceViewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_place_view, container, false);
        ButterKnife.bind(this, rootView);

        // The rows are built before presenter.init so that any setter it calls already has its 14
        // TextViews.
        createWeekViews(inflater);
        setDialogListeners();
        presenter.init(savedInstanceState);
        return rootView;
    }

    private void createWeekViews(LayoutInflater inflater) {
        final String[] weekdays = getResources().getStringArray(R.array.weekdays);
        // The day loop indexes weekdays[0..6], so a shorter array would overflow there; any other
        // length is rejected up front.
        if (weekdays.length != 7) {
            throw new RuntimeException("Weekdays string array must have 7 items");
        }

        for (int i = 0; i < PlaceViewContract.WEEKS_TO_DISPLAY; i++) {
            // Week 0 goes into thisWeekGrid; every later week goes into nextWeekGrid.
            boolean thisWeek = (i == 0);

            for (int day = 0; day < 7; day++) {
                // Inflating with a root attaches the row and returns the root, i.e. the grid
                // itself. findViewById therefore returns the first view in the grid still holding
                // the id, which is the new row only because earlier rows had their ids cleared.
                View grid = inflater.inflate(R.layout.week_row, thisWeek ? thisWeekGrid : nextWeekGrid);

                // Clear the IDs so the repeated rows do not share them
                TextView dayTv = (TextView) grid.findViewById(R.id.day_tv);
                dayTv.setId(View.NO_ID);
                dayTv.setText(weekdays[day]);
                dayList.add(dayTv);

                TextView dayIntervalsTv = (TextView) grid.findViewById(R.id.day_intervals_tv);
                dayIntervalsTv.setId(View.NO_ID);
                dayIntervalsTvList.add(dayIntervalsTv);
            }
        }
    }


    //Listener handling

    private void setDialogListeners() {
        // Uses the child fragment manager, the same one showDeleteDialog shows the dialog in under
        // DELETE_DIALOG_FRAGMENT_TAG.
        dialogListenerHelper = new DialogListenerHelper(getChildFragmentManager());
        dialogListenerHelper.addDialog(new DialogListenerHelper.DialogAndListeners(
                DELETE_DIALOG_FRAGMENT_TAG,
                deleteDialogListeners));
        dialogListenerHelper.reattachListeners();
    }


    @Override
    public void highlightToday(int weekViewIndex) {
        // weekViewIndex must be in 0..13; out-of-range values throw IndexOutOfBoundsException.
        // The day highlighted before (a resume on a new day) goes back to normal.
        for (int i = 0; i < dayList.size(); i++) {
            dayList.get(i).setTypeface(Typeface.DEFAULT);
            dayIntervalsTvList.get(i).setTypeface(Typeface.DEFAULT);
        }
        // The two-argument call with a null base gives a bold default face; the reset loop above
        // uses the plain DEFAULT face.
        dayList.get(weekViewIndex).setTypeface(null, Typeface.BOLD);
        dayIntervalsTvList.get(weekViewIndex).setTypeface(null, Typeface.BOLD);
    }

    @Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// A null bundle means a fresh start rather than a re-creation, so initialLoad is true only
		// the first time.
		presenter.initData(savedInstanceState==null);
		super.onActivityCreated(savedInstanceState);
	}

	public void setTagListAdapter(PlaceViewTagListAdapter tagListAdapter) {
		this.tagListAdapter= tagListAdapter;
	}

	@Override
	public void setDeleteButtonVisibility(boolean visible) {
		// INVISIBLE keeps the delete view's space in the layout, whereas the notes and grids use
		// GONE.
		deleteTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setPlaceName(String placeName) {
		nameTextView.setText(placeName);
	}

	@Override
	public void setOpeningHoursMissing() {
		ohTextView.setAllCaps(true);
		ohTextView.setText(getString(R.string.missing));
	}

	@Override
	public void setOpeningHoursString(String openingHoursString) {
		ohTextView.setAllCaps(false);
		ohTextView.setText(openingHoursString);
	}

	@Override
	public void setNotesVisibility(boolean visible) {
		notesTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setNotes(String notes) {
		notesTextView.setText(notes);
	}

	@Override
	public void setWeekHeading(WeekHeading weekHeading) {
		thisWeekTitle.setText(weekHeading.equals(WeekHeading.THIS_WEEK) ? R.string.this_week : R.string.every_week);
	}

	@Override
	public void setNextWeekVisibility(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		nextWeekGrid.setVisibility(visibility);
		nextWeekTitle.setVisibility(visibility);
	}

	@Override
	public void setAllDaysClosed() {
		for (TextView view : dayIntervalsTvList) {
			view.setText(R.string.closed);
		}
	}

	@Override
	public void setDayOpeningHours(int dayIndex, String dayHours) {
		// dayIndex follows the dayIntervalsTvList order (0..13); anything outside that range
		// throws IndexOutOfBoundsException.
		dayIntervalsTvList.get(dayIndex).setText(dayHours);
	}

	@Override
	public void setTagListVisibility(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		tagListTitle.setVisibility(visibility);
		tagListLayout.setVisibility(visibility);
	}

	@Override
	public void updateTags() {
		// The rows are rebuilt from scratch on each call; getView gets tagListLayout as parent and
		// no view to reuse.
		tagListLayout.removeAllViews();
		int tagCount = tagListAdapter.getCount();

		for (int i = 0; i < tagCount; i++) {
			tagListAdapter.getView(i, null, tagListLayout);
		}
	}

	@OnClick(R.id.edit_tv)
	public void editClicked() {
		presenter.onEditClicked();
	}

	/**
	 * The host activity must implement Callback, or this cast throws ClassCastException.
	 */
	@Override
	public void onEdit(Long placeId) {
		((Callback) getActivity()).onEdit(placeId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// resume is called after super and pause before super, so the presenter is active only
		// while the fragment is resumed.
		presenter.resume();
	}

	@Override
	public void onPause() {
		presenter.pause();
		super.onPause();
	}


    @Override
    public void showDeleteDialog(String placeName) {
        YesNoDialog deleteDialog = new YesNoDialog();
        deleteDialog.setUp(getString(R.string.delete_title),
                getString(R.string.delete_confirmation, placeName));

        // The listeners are attached before show, under the same tag setDialogListeners
        // registered.
        dialogListenerHelper.setListeners(DELETE_DIALOG_FRAGMENT_TAG, deleteDialog);
        deleteDialog.show(getChildFragmentManager(), DELETE_DIALOG_FRAGMENT_TAG);
    }

    @OnClick(R.id.delete_tv)
    public void deleteClicked() {
        presenter.onDeleteClicked();
    }

    /**
     * Same Callback requirement; PlaceViewActivity answers by finishing.
     */
    @Override
    public void closeAfterDelete() {
        ((Callback) getActivity()).onDelete();
    }

    private final DialogInterface.OnClickListener deleteDialogYesListener =
            new DialogOnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PlaceViewFragment.this.delete();
                }
            };

    /**
     * Field initializers run in order, so deleteDialogYesListener is already set when this array
     * is built; declared above it, element 0 would be null.
     */
    private final DialogInterface.OnClickListener[] deleteDialogListeners = new DialogInterface.OnClickListener[] {
            deleteDialogYesListener, PositiveNegativeDialog.dismissListener};

    public void delete() {
        presenter.onDeleteConfirmed();
    }

    @Override
    public void showPlaceSavedMessage(String name) {
        // The Snackbar is anchored to the activity's container view and shows the name filled into
        // the place_saved format.
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.place_view_container),
                getResources().getString(R.string.place_saved, name),
                Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Host activities must implement this; edit passes the place id up, and delete passes nothing.
     */
    public interface Callback {

        void onEdit(long placeId);

        void onDelete();
    }
}
