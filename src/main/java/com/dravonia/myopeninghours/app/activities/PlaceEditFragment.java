/*
 * Drives the screen for creating or editing a place: its name, its opening-hours string, its notes
 * and its tag checkboxes. The opening-hours text field and a list of per-rule rows are kept in
 * step both ways. Editing a row rebuilds the text at once through `updateOhStr`/`setOhStr`.
 * Editing the text rebuilds the rows one second after typing stops, through a `Timer` that posts
 * to a `Handler`; the shared `ignoreTextChange` flag stops these two paths from triggering each
 * other. `viewHelper` loads the data and calls back `onBasicDataLoaded`, `onTagsLoaded` and
 * `onLoadFinished`, and saving stays disabled until that last callback or a state restore. Save
 * builds a `Place`, hands the helper's task to a `TaskProgressFragment`, and gets the result in
 * `onTaskFinished`; the host activity must implement `Callback`.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.adapters.PlaceEditTagListAdapter;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;
import com.dravonia.myopeninghours.app.dialogs.NewTagDialogFragment;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.tasks.MyAsyncTask;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.tasks.TaskCallbacks;
import com.dravonia.myopeninghours.app.tasks.TaskProgressFragment;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.DialogListenerHelper;
import com.dravonia.myopeninghours.app.various.MyApplication;
import com.dravonia.myopeninghours.app.various.OpeningHoursSplitter;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditTagInfo;
import com.dravonia.myopeninghours.app.view_helpers.PlaceEditHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class PlaceEditFragment extends Fragment implements PlaceEditHelper.PlaceEditObserver, TaskCallbacks{

	/**
	 * Keys written in `onSaveInstanceState` and read back in `onCreateView`.
	 */
	private static final String OH_STR_KEY = "oh_str";
	private static final String RULES = "rules";
	private static final String JOINED = "joined";
	private static final String PLACE_ID_KEY = "place_id";
	private static final String LOADED_KEY = "loaded";
	private static final String TAGS_KEY = "tags";

	/**
	 * Quiet period after the last keystroke in the opening-hours field before the rows are
	 * rebuilt; each new keystroke restarts it.
	 */
	private static final int RULE_ROW_UPDATE_DELAY_MS = 1000;

	/**
	 * Posted to `handler` from the timer's thread, so that `updateRuleRows` touches views on the
	 * thread that constructed this fragment.
	 */
	private class UpdateRuleRowsRunnable implements Runnable {

		private final String ohStr;

		public UpdateRuleRowsRunnable(final String ohStr) {
			this.ohStr = ohStr;
		}

		@Override
		public void run() {
			// `true` keeps focus on the opening-hours field, where the user is typing, after the
			// rows are replaced.
			updateRuleRows(ohStr, true);
		}

	}

	private static final String LOG_TAG = PlaceEditFragment.class.getSimpleName();

	private static final String SAVE_PLACE_ERROR_DIALOG_TAG = "save_place_error";
	public static final String SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG = "save_place_task_progress";
	public static final int SAVE_PLACE_TASK = 0;

	private static final String NEW_TAG_FRAGMENT_TAG = "fragment_new_tag";
	/**
	 * Matched in `onActivityResult` to recognise the result of the new-tag dialog.
	 */
	private static final int NEW_TAG_REQUEST_CODE = 1;

	/**
	 * Every click handler casts `getActivity()` to this interface, so the host must implement it
	 * or the cast throws. The index passed to `onEditRule` is expected back in `onRuleEdited`.
	 */
	public interface Callback {
		void onSave();
		void onCancel();
		void onAddRule();
		void onAddRuleManual();
		void onEditRule(int rowIndex, String ruleStr, boolean joinType);
	}

	/**
	 * Injected in `onCreate`, so these are ready before `onCreateView` uses them.
	 */
	@Inject DataStore dataStore;
	@Inject PlaceEditHelper viewHelper;
	@Inject OpeningHoursSplitter splitter;

	@BindView(R.id.place_edit_tag_list) LinearLayout tagListLayout;
	@BindView(R.id.missingText) TextView missingText;
	@BindView(R.id.ruleList) LinearLayout ruleList;
	@BindView(R.id.ohEditText) EditText ohEditText;
	@BindView(R.id.nameEditText) EditText nameEditText;
	@BindView(R.id.notesEditText) EditText notesEditText;
	@BindView(R.id.place_edit_tag_list_title) TextView tagListTitle;
	@BindView(R.id.cancel_tv) TextView cancelTv;
	@BindView(R.id.save_tv) TextView saveTv;
	@BindView(R.id.no_tags_text_view) TextView noTagsTextView;
	private UpdateRuleRowsRunnable updateRuleRowsRunnable;
	/**
	 * Holds at most one pending rebuild; it is replaced on each edit of the opening-hours text and
	 * cancelled in `onPause`.
	 */
	private Timer ruleUpdateTimer;
	private TimerTask ruleUpdateTimerTask;

	/**
	 * Gates `saveClicked` and mirrors the visibility of `saveTv`; `enableSave` sets both together.
	 */
	private boolean saveEnabled = false;
	private LayoutInflater inflater;
	/**
	 * True once the tag list is filled, either from loaders or from the saved bundle. It decides
	 * whether the tags are written to the saved state.
	 */
	private boolean tagsLoaded = false;
	private int loadersRemaining;

	private TaskProgressFragment<SavePlaceTask.SavePlaceTaskParams, SavePlaceTask.SavePlaceTaskResult> taskProgressFragment = null;
	/**
	 * True only inside `setOhStr`, so that text this code writes into `ohEditText` does not
	 * schedule a rebuild of the rows.
	 */
	private boolean ignoreTextChange = false;
	PlaceEditTagListAdapter tagListAdapter;
	private DialogListenerHelper dialogListenerHelper;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructed
	 * the fragment.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		// Injection requires the activity's application to be a `MyApplication`.
		super.onCreate(savedInstanceState);
		((MyApplication) getActivity().getApplication()).getComponent()
				.inject(this);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_place_edit, container, false);
		// Fields are bound before any of the code below touches them.
		ButterKnife.bind(this, view);

		this.inflater = inflater;

		// A new adapter is made on every view creation. It is filled either by the helper's
		// loaders or from the saved tag info below.
		tagListAdapter = new PlaceEditTagListAdapter(getActivity(), null, 0, dataStore);

		// Fresh start: the helper reads the place from the arguments. For an existing place, the
		// name field shows a loading text until `onBasicDataLoaded` replaces it.
		if (savedInstanceState == null) {
			viewHelper.init(getActivity(), this, getArguments(), tagListAdapter);
			if (!viewHelper.isNew()) {
				nameEditText.setText(R.string.loading);
			}
		} else {

			// If tags were loaded before, they are rebuilt from the serialized list without
			// waiting for a loader.
			if (savedInstanceState.getBoolean(LOADED_KEY)) {
				Serializable tagInfoListSer = savedInstanceState.getSerializable(TAGS_KEY);
				if (tagInfoListSer != null) {
					// The unchecked cast matches the `ArrayList<PlaceEditTagInfo>` stored in
					// `onSaveInstanceState`.
					List<PlaceEditTagInfo> tagInfoList = (List<PlaceEditTagInfo>) tagInfoListSer;
					viewHelper.init(savedInstanceState.getLong(PLACE_ID_KEY), this, tagListAdapter, tagInfoList);
					setTagsTitle(tagListAdapter);
					createTagViews(tagListAdapter);
					tagsLoaded = true;
				}
			}
			// Otherwise the helper starts again from the saved place id (the same "place_id" key),
			// and its loaders bring the tags and their assignments.
			if (!tagsLoaded) {
				viewHelper.init(getActivity(), this, savedInstanceState, tagListAdapter);
			}

		}

		// The rows come back from two parallel arrays written with the same length, so index i in
		// both describes one row. Passing `false` keeps the restore from rewriting the
		// opening-hours text, which is then set from the bundle with the text watcher suppressed.
		if (savedInstanceState != null) {
			String[] rules = savedInstanceState.getStringArray(RULES);
			boolean[] joined = savedInstanceState.getBooleanArray(JOINED);
			if (rules != null && joined != null) {
				int rulesLength = rules.length;
				for (int i = 0; i < rulesLength; ++i) {
					addRuleRow(rules[i], joined[i], false);
				}
			}
			String ohStr = savedInstanceState.getString(OH_STR_KEY, "");
			setOhStr(ohStr);
		}

		// Only user edits reach this watcher, because the writes above go through `setOhStr`. Each
		// user edit reschedules the delayed rebuild of the rows.
		ohEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (!ignoreTextChange) scheduleRuleRowsUpdate(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// A restored screen can save at once. A fresh one keeps the save button hidden until
		// `onLoadFinished`.
		enableSave(savedInstanceState != null);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		// A fresh start runs every loader; a restore starts only the tag loader, because the text
		// and rules come from the bundle.
		if (savedInstanceState == null) {
			viewHelper.initLoaders(getLoaderManager());
		} else {
			viewHelper.initTagLoader(getLoaderManager());
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onBasicDataLoaded(Place place) {
		// `setOhStr` suppresses the watcher, so no delayed rebuild is scheduled. The rows are
		// built directly instead, without taking focus.
		nameEditText.setText(place.getName());
		final String ohStr = place.getOpeningHours().getOhStr();
		setOhStr(ohStr);
		notesEditText.setText(place.getNotes());
		updateRuleRows(ohStr, false);
	}

	/**
	 * Discards every row and rebuilds them from the splitter's output. Rows are added with
	 * `updateOhStr` false so that the text being typed is not rewritten. A blank string leaves no
	 * rows and shows `missingText`.
	 */
	private void updateRuleRows(String ohStr, boolean focusOhEditText) {
		ruleList.removeAllViews();

		if (!StringUtils.isEmptyOrBlank(ohStr)) {
			List<Rule> ohParts = splitter.ohStringToRules(ohStr);

			for (Rule ohPart : ohParts) {
				addRuleRow(ohPart.getRuleStr(), ohPart.isJoined(), false);
			}
		}
		displayMissingTextIfEmpty();

		// Asks the parent to keep the opening-hours field focused after its sibling rows were
		// replaced.
		if (focusOhEditText) ohEditText.getParent().requestChildFocus(ohEditText, ohEditText);
	}

	/**
	 * The view returned by `getView` is discarded, so a tag appears only if the adapter attaches
	 * it to `tagListLayout` itself.
	 */
	private void createTagViews(PlaceEditTagListAdapter tagListAdapter) {

		tagListLayout.removeAllViews();

		final int tagCount = tagListAdapter.getCount();
		for (int i = 0; i < tagCount; i++) {
			tagListAdapter.getView(i, null, tagListLayout);
		}
	}

	/**
	 * Shows either the tag list or the no-tags text, depending on whether the adapter is empty;
	 * the title view is not changed.
	 */
	private void setTagsTitle(PlaceEditTagListAdapter adapter) {
		tagListLayout.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
		noTagsTextView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onTagsLoaded(PlaceEditTagListAdapter tagListAdapter, List<Long> assignedTagIds) {
		setTagsTitle(tagListAdapter);
		createTagViews(tagListAdapter);
		tagsLoaded = true;
	}

	@Override
	public void onLoadFinished() {
		// The helper's signal that loading is done; only from here can a fresh screen save.
		enableSave(true);
	}

	@OnClick(R.id.cancel_tv) void cancelClicked() {
		((Callback) getActivity()).onCancel();
	}

	/**
	 * Does nothing while save is disabled. A name that is empty after trimming only shows an
	 * alert. Otherwise a `Place` is built and the helper's task is handed to a progress fragment.
	 * That fragment cannot be cancelled and reports to `onTaskFinished` under
	 * `SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG`.
	 */
	@OnClick(R.id.save_tv) void saveClicked() {

		if (saveEnabled) {

			final String placeName = nameEditText.getText().toString().trim();

			if (placeName.isEmpty()) {

				MyAlertDialog dialog = new MyAlertDialog();
				dialog.setUp(getString(R.string.error), getString(R.string.place_name_empty_error));
				dialog.show(getChildFragmentManager(), "fragment_alert");

			} else {

				// Saving uses the text field, not the rows. The rows reach the save only through
				// `updateOhStr` having written this field.
				final String ohStr = ohEditText.getText().toString().trim();

				final String notes = notesEditText.getText().toString().trim();

				Place place = new Place(viewHelper.getPlaceId(), placeName, new OpeningHours(ohStr), notes);

				// The tags saved are the ones checked in the adapter at the moment of the click.
				place.setTagsByIds(viewHelper.getTagListAdapter().getCheckedTags());

				final MyAsyncTask task = viewHelper.handleSave(place);

				taskProgressFragment = new TaskProgressFragment<>();
				// The receiver is set again in `onResume`, because this instance can be recreated
				// while the task runs.
				taskProgressFragment.setReceiverFragment(this, this);
				taskProgressFragment.setTask(task);
				taskProgressFragment.setCancellable(false);
				taskProgressFragment.show(getFragmentManager(), SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG);

			}
		}
	}

	@Override
	public void onTaskCancelled(String fragmentTag) {
		// No op.
	}

	private void handleSavePlaceException(SavePlaceTask.SavePlaceTaskResult result) {
		MyAlertDialog dialog = new MyAlertDialog();
		SavePlaceTask.SavePlaceTaskException exception = result.getException();
		// An invalid opening-hours string gets its own dialog that adds the technical failure
		// text. Any other failure that carries an exception gets a generic message.
		if (result.getFailureReason().equals(SavePlaceTask.SavePlaceTaskResult.FailureReason.INVALID_OH)) {
			dialog.setUp(getString(R.string.invalid_opening_hours_string_title),
					getString(R.string.invalid_opening_hours_string) + "\n\n" +
							getString(R.string.technical_details) + ":\n" + result.getFailureStr());
		} else if (exception != null) {
			dialog.setUp(getString(R.string.error), getString(R.string.opening_hours_processing_error));
		}
		dialog.show(getChildFragmentManager(), SAVE_PLACE_ERROR_DIALOG_TAG);
	}

	@Override
	public void onTaskFinished(String fragmentTag, Object taskResult) {
		// Only the save task's tag is handled. The reference is cleared so that `onPause` stops
		// forwarding to a finished fragment.
		if (fragmentTag.equals(SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG)) {
			taskProgressFragment = null;
			SavePlaceTask.SavePlaceTaskResult result = (SavePlaceTask.SavePlaceTaskResult) taskResult;
			if (!result.isSuccess()) {
				handleSavePlaceException(result);
			} else {
				((Callback) getActivity()).onSave();
			}
		}
	}

	private void enableSave(final boolean enable) {
		// `INVISIBLE` rather than `GONE` keeps the button's space in the layout.
		saveTv.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		saveEnabled = enable;
	}

	@OnClick (R.id.addRule) void onAddRuleClicked() {
		((Callback) getActivity()).onAddRule();
	}

	@OnClick (R.id.addRuleManual) void onAddRuleManualClicked() {
		((Callback) getActivity()).onAddRuleManual();
	}

	/**
	 * Opens the help address from resources in whatever app handles `ACTION_VIEW` for it.
	 */
	@OnClick (R.id.ohHelpBtn) void ohHelpClicked() {
		final String url = getString(R.string.oh_help_url);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	@OnClick (R.id.daysHelpBtn) void onDaysHelpClicked() {

		// A titled dialog with no message; its body comes from the days-help layout.
		MyAlertDialog dialog = new MyAlertDialog();
		dialog.setUp(getString(R.string.days), null);
		dialog.setLayout(R.layout.dialog_days_help);
		dialog.show(getChildFragmentManager(), "fragment_days_help");
	}

	/**
	 * Called by the host after the user builds a rule. The new row takes focus and the
	 * opening-hours text is rebuilt.
	 */
	public void onRuleAdded(String ruleStr, boolean joinType) {
		addRuleRow(ruleStr, joinType, true);
	}

	/**
	 * `rowIndex` is the index passed earlier to `Callback.onEditRule`, so the rows must not be
	 * reordered in between.
	 */
	public void onRuleEdited(int rowIndex, String ruleStr, boolean joinType) {

		View child = ruleList.getChildAt(rowIndex);
		child.findViewById(R.id.joined_text).setVisibility(joinType ? View.VISIBLE : View.GONE);

		// `setText` fires the row watcher, which already rebuilds the text. The explicit
		// `updateOhStr` below also covers an edit that only changed the joined flag, which no
		// watcher sees.
		EditText ruleEditText = (EditText) child.findViewById(R.id.rule_row).findViewById(R.id.rule_text);
		ruleEditText.setText(ruleStr);
		ruleEditText.requestFocus();

		updateOhStr();
	}

	/**
	 * Compares by identity, so it only finds a row view that is still a direct child of
	 * `ruleList`.
	 */
	private int getRuleListChildIndex(LinearLayout rowView) {
		int childCount = ruleList.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (ruleList.getChildAt(i) == rowView) return i;
		}
		throw new RuntimeException("child not found");
	}

	/**
	 * With `ruleList` as the root, `inflate` attaches the new row and returns `ruleList` itself,
	 * which is why the new row is read back as the last child.
	 */
	private void addRuleRow(String ruleStr, boolean joinType, boolean updateOhStr) {

		LinearLayout container = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.rule_row, ruleList);
		View child = container.getChildAt(container.getChildCount() - 1);

		child.findViewById(R.id.joined_text).setVisibility(joinType ? View.VISIBLE : View.GONE);

		LinearLayout row = (LinearLayout) child.findViewById(R.id.rule_row);
		final EditText ruleText = (EditText) row.findViewById(R.id.rule_text);
		ruleText.setHint(R.string.rule);

		// A whitespace-only rule is shown as an empty field.
		if (StringUtils.isEmptyOrBlank(ruleStr)) ruleStr = "";

		ruleText.setText(ruleStr);
		// Only rows added by the user take focus; rows from rebuilds and restores do not.
		if (updateOhStr) ruleText.requestFocus();

		final ImageButton editButton = (ImageButton) row.findViewById(R.id.rule_edit);
		final ImageButton deleteButton = (ImageButton) row.findViewById(R.id.rule_delete);

		// The button sits inside `rule_row`, which sits inside the top-level row. The handlers
		// climb two parents to find the row's index, so that nesting must stay.
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout parent = (LinearLayout) v.getParent().getParent();
				int index = getRuleListChildIndex(parent);
				boolean joined = parent.findViewById(R.id.joined_text).getVisibility() == View.VISIBLE;
				((Callback) getActivity()).onEditRule(index, ruleText.getText().toString(), joined);}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is found again at click time because earlier deletions shift the
				// indexes.
				int index = getRuleListChildIndex((LinearLayout) v.getParent().getParent());
				ruleList.removeViewAt(index);
				updateOhStr();
				displayMissingTextIfEmpty();
			}
		});

		// Attached after `setText`, so the initial text does not trigger `updateOhStr`; the
		// `updateOhStr` argument decides that instead.
		ruleText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// here s is the string inside ruleText
				if (!ignoreTextChange) updateOhStr();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
		});

		// A blank rule would add nothing to the joined string, so no rebuild is needed.
		if (updateOhStr && !StringUtils.isEmptyOrBlank(ruleStr)) updateOhStr();

		// At least one row now exists, so the placeholder text is hidden.
		missingText.setVisibility(View.GONE);
	}

	private void displayMissingTextIfEmpty() {
		// Only shows the placeholder. Hiding it is left to `addRuleRow`.
		if (ruleList.getChildCount() == 0) missingText.setVisibility(View.VISIBLE);
	}

	/**
	 * Updates the ohStr according to the rules' EditTexts in the ruleList LinearLayout.
	 * The updateRuleRows() method is called when the user edits this main openingHours EditText,
	 * while this method (updateOhStr()) is called when a rule EditText is edited.
	 * */
	private void updateOhStr() {
		if (!ignoreTextChange) {
			int rowCount = ruleList.getChildCount();
			// No rows at all means an empty opening-hours string.
			if (rowCount == 0) {
				setOhStr("");
			} else {
				List<Rule> ohParts = new ArrayList<>();

				for (int i = 0; i < rowCount; ++i) {
					View child = ruleList.getChildAt(i);
					EditText ruleEditText = (EditText)
							child.findViewById(R.id.rule_row).findViewById(R.id.rule_text);
					String ruleStr = ruleEditText.getText().toString();
					// Blank rows are skipped, and their joined flag with them.
					if (!StringUtils.isEmptyOrBlank(ruleStr)) {
						boolean joined = child.findViewById(R.id.joined_text).getVisibility() == View.VISIBLE;
						ohParts.add(new Rule(ruleStr, joined));
					}
				}

				StringBuilder sb = new StringBuilder();
				boolean first = true;
				// Worked example: rows "Mo-Fr 08:00-12:00" (not joined) and "Mo-Fr 14:00-18:00"
				// (joined) give "Mo-Fr 08:00-12:00, Mo-Fr 14:00-18:00". If the second row were not
				// joined, the separator would be "; ".
				for (Rule ohPart : ohParts) {
					// The separator is chosen by the flag of the rule being appended, so the first
					// rule's flag never shows in the string.
					if (!first) sb.append(ohPart.isJoined() ? ", " : "; ");
					sb.append(ohPart.getRuleStr());
					first = false;
				}

				setOhStr(sb.toString());
			}
		}
	}

	private void setOhStr(String ohStr) {
		// Without this flag, writing the text built from the rows would schedule a rebuild of
		// those same rows one second later.
		ignoreTextChange = true;
		ohEditText.setText(ohStr);
		ignoreTextChange = false;
	}

	/**
	 * Each call cancels the previous `Timer` and starts a new one, so only the last of a burst of
	 * edits fires. For example, three keystrokes 300 ms apart rebuild once, 1000 ms after the
	 * third.
	 */
	private void scheduleRuleRowsUpdate(final String ohStr) {

		if (ruleUpdateTimer != null) ruleUpdateTimer.cancel();

		ruleUpdateTimer = new Timer();
		ruleUpdateTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer's own thread, so the rebuild is posted to `handler` instead of
				// touching views here.
				handler.post(new UpdateRuleRowsRunnable(ohStr));
			}
		};
		ruleUpdateTimer.schedule(ruleUpdateTimerTask, RULE_ROW_UPDATE_DELAY_MS);
	}

	@OnClick(R.id.place_edit_tag_list_add_tag)
	public void onNewTagClicked() {
		NewTagDialogFragment dialog = new NewTagDialogFragment();
		// The target fragment routes the dialog's result to `onActivityResult` with
		// `NEW_TAG_REQUEST_CODE`.
		dialog.setTargetFragment(this, NEW_TAG_REQUEST_CODE);
		dialog.show(getChildFragmentManager(), NEW_TAG_FRAGMENT_TAG);
	}

	@Override
	public void onPause() {

		// Stops the pending rebuild and drops runnables already posted, so no rebuild touches the
		// views while paused.
		if (taskProgressFragment != null) taskProgressFragment.onPause();

		if (ruleUpdateTimer != null) {
			ruleUpdateTimer.cancel();
			ruleUpdateTimer = null;
		}
		handler.removeCallbacksAndMessages(null);

		// The dialog's target is cleared here and set again in `onResume`.
		Fragment newTagFragment = getChildFragmentManager().findFragmentByTag(NEW_TAG_FRAGMENT_TAG);
		if (newTagFragment != null) {
			// The DialogFragment should be detached from this one.
			newTagFragment.setTargetFragment(null, NEW_TAG_REQUEST_CODE);
		}

		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();

		// After recreation, the running progress fragment is found by its tag, and its result is
		// redirected to this instance.
		Fragment taskProgressFragment = getFragmentManager().findFragmentByTag(SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG);
		if (taskProgressFragment != null) {

			this.taskProgressFragment = (TaskProgressFragment<SavePlaceTask.SavePlaceTaskParams, SavePlaceTask.SavePlaceTaskResult>) taskProgressFragment;
			this.taskProgressFragment.setReceiverFragment(this, this);
		}

		Fragment newTagFragment = getChildFragmentManager().findFragmentByTag(NEW_TAG_FRAGMENT_TAG);
		if (newTagFragment != null) {
			// The new tag DialogFragment must be attached to the fragment.
			newTagFragment.setTargetFragment(this, NEW_TAG_REQUEST_CODE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Example: two rows give `rules` ["a", "b"] and `joined` [false, true]. Tag info is
		// written only when `tagsLoaded`, which matches the check in `onCreateView`.
		outState.putBoolean(LOADED_KEY, tagsLoaded);
		outState.putLong(PLACE_ID_KEY, viewHelper.getPlaceId());

		if (tagsLoaded) {
			// Copied into an `ArrayList`, which is `Serializable`, to match the cast made on
			// restore.
			ArrayList<PlaceEditTagInfo> serializableList = new ArrayList<>();
			serializableList.addAll(viewHelper.getTagListAdapter().getTagInfo());

			outState.putSerializable(TAGS_KEY, serializableList);
		}

		outState.putString(OH_STR_KEY, ohEditText.getText().toString());

		int rows = ruleList.getChildCount();
		String[] rules = new String[rows];
		boolean[] joined = new boolean[rows];

		for (int i = 0; i < rows; ++i) {
			View child = ruleList.getChildAt(i);
			EditText ruleEditText = (EditText)
					child.findViewById(R.id.rule_row).findViewById(R.id.rule_text);
			rules[i] = ruleEditText.getText().toString();
			joined[i] = child.findViewById(R.id.joined_text).getVisibility() == View.VISIBLE;
		}

		outState.putStringArray(RULES, rules);
		outState.putBooleanArray(JOINED, joined);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == NEW_TAG_REQUEST_CODE) {

			// Records the current checkboxes before the new tag is added.
			tagListAdapter.rememberCheckedTags();

			String tagName = data.getStringExtra(NewTagDialogFragment.TAG_NAME);
			// The tag is stored with a null id. The id returned by the store is then marked as
			// assigned to this place in the adapter.
			DataStoreProviderHelper.SaveResult saveResult = dataStore.addTag(
					new Tag(null, tagName));
			tagListAdapter.addAssignedTagId(saveResult.getId());

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
