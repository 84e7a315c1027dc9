/*
 * Drives the place edit screen: it loads or restores a place, keeps the opening-hours text and its
 * rule rows in sync, and saves. A change to the text is parsed by the splitter off the main
 * thread, either at once or after a debounce, and then rebuilds the rows. Edits to the rows are
 * composed back into the text. PendingRulesUpdateWatcher records parses that have not been
 * applied, so saveState, init and resume can run them again. The call order is setPlaceEditView
 * and setPlaceId, then init, then initData; pause drops parses that are still running.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.data.DataStoreProviderHelper;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.dependencies.SavePlaceTaskProvider;
import com.dravonia.myopeninghours.app.entities.OpeningHours;
import com.dravonia.myopeninghours.app.entities.Place;
import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.events.PlaceSavedEvent;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.utils.ListUtils;
import com.dravonia.myopeninghours.app.utils.MyPreconditions;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.OpeningHoursComposer;
import com.dravonia.myopeninghours.app.various.OpeningHoursSplitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

@MyActivityScope
public class PlaceEditPresenter implements PlaceEditContract.Presenter, PlaceEditLoader.Observer {
	/**
	 * Turns each call to setOhStr into an item on one subject, so the text changes can be
	 * debounced.
	 */
	private static class NewOhStrForwarder {
		private PublishSubject<String> subject = PublishSubject.create();

		public void setOhStr(String ohStr) {
			subject.onNext(ohStr);
		}

		public Observable<String> getOhStr() {
			return subject;
		}
	}

	/**
	 * Pending stays true until the newest started string has been applied. Example: start "A",
	 * start "B", complete "A" leaves it pending; complete "B" clears it. A completion that comes
	 * after the stack was cleared changes nothing.
	 */
	private static class PendingRulesUpdateWatcher {
		/**
		 * Stack of opening hours strings used to detect whether an update of the rule rows is pending. It is cleared
		 * once the rules for the most recently started string have been applied.
		 */
		private Stack<String> ohStrings = new Stack<>();

		/**
		 * Each typed or loaded string is pushed here, even if it repeats an earlier one.
		 */
		void onStart(String ohStr) {
			ohStrings.add(ohStr);
		}

		/**
		 * Only a match with the top of the stack counts. A result for an older string is ignored
		 * because a newer parse is still due.
		 */
		void onComplete(String ohStr) {
			if (!ohStrings.empty() && ohStrings.peek().equals(ohStr)) {
				ohStrings.clear();
			}
		}

		boolean isPendingRulesUpdate() {
			return !ohStrings.empty();
		}

		void clear() {
			ohStrings.clear();
		}
	}

	/**
	 * Bundle keys written by saveState and read back by init; both methods must use the same key.
	 */
	private static final String PLACE_ID_KEY = "place_id";
	private static final String OH_STR_KEY = "oh_str";
	private static final String RULES = "rules";
	private static final String JOINED = "joined";
	private static final String LOADED_KEY = "loaded";
	private static final String TAGS_KEY = "tags";

	private static final String PENDING_RULES_UPDATE_KEY = "pending_rules_update";
	/**
	 * Quiet period for the debounce: a parse runs only after the text has been unchanged this
	 * long.
	 */
	private static final long RULE_ROW_UPDATE_DELAY_MS = 1000;

	@NonNull
	private final PlaceEditLoader placeEditLoader;
	@NonNull
	private final PlaceEditTagListAdapter tagListAdapter;
	@NonNull
	private final OpeningHoursSplitter splitter;
	@NonNull
	private final OpeningHoursComposer composer;
	@NonNull
	private final SavePlaceTaskProvider savePlaceTaskProvider;
	@NonNull
	private final DataStore dataStore;
	@NonNull
	private final EventBus eventBus;
	private PlaceEditContract.View placeEditView;
	@Nullable
	private Long placeId = null;
	private String placeName;

	private boolean placeLoaded = false;
	private boolean tagsLoaded = false;
	private boolean placesTagsLoaded = false;
	/**
	 * True only inside setRuleText, so onRuleStringChange ignores text that the presenter sets
	 * itself.
	 */
	private boolean ignoreRuleStringChange = false;

	private NewOhStrForwarder newOhStrForwarder = new NewOhStrForwarder();
	private CompositeSubscription ohChangeSubscriptions = new CompositeSubscription();
	private PendingRulesUpdateWatcher pendingRulesUpdateWatcher = new PendingRulesUpdateWatcher();

	@Inject
	public PlaceEditPresenter(@NonNull PlaceEditLoader placeEditLoader,
							  @NonNull PlaceEditTagListAdapter tagListAdapter,
							  @NonNull OpeningHoursSplitter splitter,
							  @NonNull OpeningHoursComposer composer,
							  @NonNull SavePlaceTaskProvider savePlaceTaskProvider,
							  @NonNull DataStore dataStore,
							  @NonNull EventBus eventBus) {
		this.placeEditLoader = Preconditions.checkNotNull(placeEditLoader);
		this.tagListAdapter = Preconditions.checkNotNull(tagListAdapter);
		this.splitter = Preconditions.checkNotNull(splitter);
		this.composer = Preconditions.checkNotNull(composer);
		this.savePlaceTaskProvider = Preconditions.checkNotNull(savePlaceTaskProvider);
		this.dataStore = Preconditions.checkNotNull(dataStore);
		this.eventBus = Preconditions.checkNotNull(eventBus);

		// Registers this presenter for the loader's callbacks; without it, finished loads never
		// reach the view.
		this.placeEditLoader.setObserver(this);
	}

	public void setPlaceEditView(@NonNull PlaceEditContract.View placeEditView) {
		this.placeEditView = Preconditions.checkNotNull(placeEditView);
	}

	public void setPlaceId(@Nullable Long placeId) {
		this.placeId = MyPreconditions.checkNullableId(placeId);
	}

	/**
	 * Reads the current field text, not a stored string, and parses it without the debounce.
	 */
	private void updateRuleRows() {
		String ohStr = placeEditView.getOpeningHoursString();
		pendingRulesUpdateWatcher.onStart(ohStr);
		processOhStrChange(ohStr);
	}

	@Override
	public void resume() {
		if (pendingRulesUpdateWatcher.isPendingRulesUpdate()) {
			pendingRulesUpdateWatcher.clear();
			updateRuleRows();
		}
	}

	private boolean isNewPlace() {
		return placeId == null;
	}

	@Override
	public void init(Bundle bundle) {
		// A null bundle means a fresh start; otherwise all state comes from the bundle that
		// saveState wrote.
		boolean firstRun = bundle == null;

		if (firstRun) {
			if (!isNewPlace()) {
				placeEditView.setPlaceNameLoading();
			}
		}

		if (!firstRun) {
			// Tags are restored only if saveState saw them fully loaded. The two callbacks then
			// set both flags, so initData does not start the assignment loader again.
			if (bundle.getBoolean(LOADED_KEY)) {
				Serializable tagInfoListSer = bundle.getSerializable(TAGS_KEY);
				if (tagInfoListSer != null) {
					@SuppressWarnings("unchecked")
					List<PlaceEditTagInfo> tagInfoList = (List<PlaceEditTagInfo>) tagInfoListSer;

					tagListAdapter.setTags(tagInfoList);
					onTagsLoaded();
					onPlacesTagsLoaded();
				}
			}
		}

		if (!firstRun) {
			// saveState writes 0 for a new place, so 0 maps back to a null id.
			long placeId = bundle.getLong(PLACE_ID_KEY, 0);
			this.placeId = placeId == 0 ? null : placeId;
			placeEditView.setOpeningHoursString(bundle.getString(OH_STR_KEY, ""));
			String[] rulesArr = bundle.getStringArray(RULES);
			boolean[] joined = bundle.getBooleanArray(JOINED);
			// The two arrays are parallel and were written together by saveRulesState, so index i
			// in one matches index i in the other.
			if (rulesArr != null && joined != null) {
				List<Rule> rules = new ArrayList<>();
				for (int i = 0, n = rulesArr.length; i < n; i++) {
					rules.add(new Rule(rulesArr[i], joined[i]));
				}
				setRuleRows(rules);
			}

			// A parse that was still due when the state was saved is run again on the restored
			// text.
			if (bundle.getBoolean(PENDING_RULES_UPDATE_KEY, false)) {
				updateRuleRows();
			}

			placeLoaded = true;
		}

		// An existing place on a fresh start keeps the button hidden until onPlaceLoaded shows it.
		placeEditView.setSaveButtonVisibility(!firstRun || isNewPlace());

		subscribeToOhStrChanges();
	}

	/**
	 * Restored rows are added without recomposing the text, because the text was already restored
	 * from the bundle.
	 */
	private void setRuleRows(List<Rule> rules) {
		placeEditView.removeRuleRows();
		for (Rule rule : rules) {
			addRuleRow(rule, false, false);
		}
	}

	@Override
	public void initData(boolean firstRun) {
		// Place and assignment loaders run only for an existing place on first run, and the
		// assignments again when init did not restore them; the tag list always loads.
		if (firstRun && !isNewPlace()) {
			placeEditLoader.initPlaceLoader();
			placeEditLoader.initPlaceTagLoader();
		} else if (!isNewPlace() && !placesTagsLoaded) {
			placeEditLoader.initPlaceTagLoader();
		}
		placeEditLoader.initTagLoader();
	}

	@Override
	public void onTagsLoaded() {
		// The view shows either the list or the no-tags text, never both.
		boolean empty = tagListAdapter.isEmpty();
		placeEditView.setTagListVisibility(!empty);
		placeEditView.setNoTagsTextVisibility(empty);
		placeEditView.updateTags();
		tagsLoaded = true;
	}

	@Override
	public void onSaveClicked() {
		// The name is trimmed and kept in this field, so onSavePlaceTaskResult can name the place
		// in the event.
		placeName = placeEditView.getPlaceName().trim();

		if (StringUtils.isEmptyOrBlank(placeName)) {
			placeEditView.showPlaceNameEmptyError();
		} else {
			String ohStr = placeEditView.getOpeningHoursString().trim();
			String notes = placeEditView.getNotes().trim();
			// A null placeId makes this a new place; an existing id targets that row.
			Place place = new Place(placeId, placeName, new OpeningHours(ohStr), notes);
			place.setTagsByIds(tagListAdapter.getCheckedTags());

			SavePlaceTask task = savePlaceTaskProvider.provideSavePlaceTask();
			task.setPlace(place);
			placeEditView.runSaveTask(task);
		}
	}

	@Override
	public void onSavePlaceTaskResult(SavePlaceTask.SavePlaceTaskResult result) {
		if (!result.isSuccess()) {
			// Only INVALID_OH shows the task's failure string; every other failure reason gets the
			// generic processing error.
			if (result.getFailureReason().equals(SavePlaceTask.SavePlaceTaskResult.FailureReason.INVALID_OH)) {
				placeEditView.showInvalidOpeningHoursError(result.getFailureStr());
			} else {
				placeEditView.showOpeningHoursProcessingError();
			}
		} else {
			// Posts the name stored by the last onSaveClicked.
			eventBus.post(new PlaceSavedEvent(placeName));
			placeEditView.closeAfterSave();
		}
	}

	private void updateRuleRows(List<Rule> rules, boolean updateOhStr) {
		placeEditView.removeRuleRows();
		// Shown while no row is left; each added row hides it again.
		placeEditView.setOpeningHoursMissingTextVisibility(true);
		if (!ListUtils.isNullOrEmpty(rules)) {
			for (Rule rule : rules) {
				addRuleRow(rule, updateOhStr, false);
			}
		}
	}

	@Override
	public void onPlaceLoaded(Place place) {
		placeEditView.setPlaceName(place.getName());

		String ohStr = place.getOpeningHours().getOhStr();
		placeEditView.setOpeningHoursString(ohStr);
		placeEditView.setNotes(place.getNotes());
		// Passing true skips the debounce, so the rows appear together with the loaded text.
		onOpeningHoursStringChange(ohStr, true);

		placeEditView.setSaveButtonVisibility(true);

		placeLoaded = true;

		// Once the place is shown, its loader is destroyed so it cannot deliver the place again.
		placeEditLoader.destroyPlaceLoader();
	}

	/**
	 * Sets the text to the rule row. The change events caused by this are ignored because otherwise an infinite change
	 * loop takes place (the rule text is edited, the change event is registered which runs ohStr -> rules -> rule text
	 * change and the loop gets repeated once again).
	 */
	private void setRuleText(PlaceEditContract.RuleRow ruleRow, String ruleStr) {
		ignoreRuleStringChange = true;
		ruleRow.setRuleText(ruleStr);
		ignoreRuleStringChange = false;
	}

	/**
	 * Setting updateOhStr recomposes the text, but only for a non-blank rule; an empty new row
	 * leaves the text unchanged. Setting manual also gives the row focus.
	 */
	private void addRuleRow(Rule rule, boolean updateOhStr, boolean manual) {
		PlaceEditContract.RuleRow ruleRow = placeEditView.addRuleRow();
		ruleRow.setJoinedVisibility(rule.isJoined());
		setRuleText(ruleRow, StringUtils.nullToEmptyString(rule.getRuleStr()));
		placeEditView.setOpeningHoursMissingTextVisibility(false);
		if (updateOhStr && !StringUtils.isEmptyOrBlank(rule.getRuleStr())) {
			updateOhStr();
		}
		if (manual) {
			placeEditView.requestFocus(ruleRow);
		}
	}

	@Override
	public void ruleRowEditClicked(int ruleIndex) {
		PlaceEditContract.RuleRow ruleRow = placeEditView.getRuleRow(ruleIndex);
		placeEditView.editRule(ruleIndex, ruleRow.getRuleText(), ruleRow.isJoinedVisible());
	}

	@Override
	public void ruleRowDeleteClicked(int ruleIndex) {
		placeEditView.deleteRule(ruleIndex);
		// The missing-hours text comes back once the last row is deleted.
		if (placeEditView.getRowCount() == 0) {
			placeEditView.setOpeningHoursMissingTextVisibility(true);
		}
		updateOhStr();
	}

	private void updateOhStr() {
		// The text is rebuilt from the rows the view holds now. For example, after a delete it
		// holds only the remaining rules, as joined by the composer.
		List<Rule> rules = placeEditView.getRules();
		String ohStr = composer.compose(rules);
		placeEditView.setOpeningHoursString(ohStr);
	}

	@Override
	public void onPlacesTagsLoaded() {
		placesTagsLoaded = true;
	}

	/**
	 * Defer holds the splitter call until subscription, so it runs on the io scheduler chosen by
	 * the caller.
	 */
	private Observable<List<Rule>> ohStringToRules(final String ohStr) {
		return Observable.defer(new Func0<Observable<List<Rule>>>() {
			@Override
			public Observable<List<Rule>> call() {
				return Observable.just(splitter.ohStringToRules(ohStr));
			}
		});
	}

	private void subscribeToOhStrChanges() {
		// Debounce passes on only the last string of a burst. Text typed as "Mo" and then "Mo-Fr"
		// within one second is parsed once, as "Mo-Fr".
		newOhStrForwarder.getOhStr()
				.debounce(RULE_ROW_UPDATE_DELAY_MS, TimeUnit.MILLISECONDS)
				.subscribe(new Action1<String>() {
					@Override
					public void call(final String ohStr) {
						processOhStrChange(ohStr);
					}
				});
	}

	private void processOhStrChange(final String ohStr) {
		// If the view is not resumed, nothing is parsed and the watcher stays pending, so resume
		// or a saved state can run it later.
		if (placeEditView.isResumed()) {
			Subscription subscription = ohStringToRules(ohStr)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<List<Rule>>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(List<Rule> rules) {
							// The activity may have been paused in the meantime
							if (placeEditView.isResumed()) {
								// The focus is read before the rows are rebuilt, and the field
								// gets it back afterwards if it had it.
								boolean hasOhFieldFocus = placeEditView.hasOpeningHoursFieldFocus();
								updateRuleRows(rules, false);
								if (hasOhFieldFocus) {
									placeEditView.requestOpeningHoursFieldFocus();
								}
								// Clears the pending state only if this string is still the newest
								// one started.
								pendingRulesUpdateWatcher.onComplete(ohStr);
							}
						}
					});
			// Kept so pause can cancel it; a cancelled parse never calls onNext.
			ohChangeSubscriptions.add(subscription);
		}
	}

	@Override
	public void onOpeningHoursStringChange(final String ohStr, boolean updateImmediately) {
		// Both paths record the start first, so isPendingRulesUpdate is true until the rows match
		// this text.
		if (updateImmediately) {
			pendingRulesUpdateWatcher.onStart(ohStr);
			processOhStrChange(ohStr);
		} else {
			pendingRulesUpdateWatcher.onStart(ohStr);
			newOhStrForwarder.setOhStr(ohStr);
		}
	}

	@Override
	public void onRuleStringChange() {
		// Text set by setRuleText is skipped here; without this check, the text and the rows would
		// keep updating each other.
		if (!ignoreRuleStringChange) {
			updateOhStr();
		}
	}

	@Override
	public void addTag(Tag tag) {
		// Called before the insert, so the checked tags can be kept across the change to the tag
		// list.
		tagListAdapter.rememberCheckedTags();
		DataStoreProviderHelper.SaveResult saveResult = dataStore.addTag(tag);
		// The new row's id is added to the assigned set, so the new tag counts as assigned to this
		// place.
		tagListAdapter.addAssignedTagId(saveResult.getId());
		placeEditView.showTagSavedMessage(tag.getName());
	}

	@Override
	public void onAddRule(Rule rule, boolean manual) {
		addRuleRow(rule, true, manual);
	}

	@Override
	public void onRuleEdited(int rowIndex, String ruleStr, boolean joinType) {
		PlaceEditContract.RuleRow ruleRow = placeEditView.getRuleRow(rowIndex);
		ruleRow.setJoinedVisibility(joinType);
		ruleRow.setRuleText(ruleStr);
		placeEditView.requestFocus(ruleRow);
		updateOhStr();
	}

	private void saveRulesState(Bundle outState, List<Rule> rules) {
		int rulesCount = rules.size();
		String[] rulesArr = new String[rulesCount];
		boolean[] joined = new boolean[rulesCount];
		for (int i = 0; i < rulesCount; i++) {
			Rule rule = rules.get(i);
			rulesArr[i] = rule.getRuleStr();
			joined[i] = rule.isJoined();
		}
		outState.putStringArray(RULES, rulesArr);
		outState.putBooleanArray(JOINED, joined);
	}

	@Override
	public void saveState(Bundle outState) {
		// A new place has no assignments to load, so a loaded tag list is enough there.
		boolean tagsFullyLoaded = tagsLoaded && (isNewPlace() || placesTagsLoaded);
		outState.putBoolean(LOADED_KEY, tagsFullyLoaded);
		outState.putLong(PLACE_ID_KEY, placeId == null ? 0 : placeId);
		outState.putString(OH_STR_KEY, placeEditView.getOpeningHoursString().trim());
		// Saved so init can run again a parse that the pause cut short.
		outState.putBoolean(PENDING_RULES_UPDATE_KEY, pendingRulesUpdateWatcher.isPendingRulesUpdate());
		saveRulesState(outState, placeEditView.getRules());

		if (tagsFullyLoaded) {
			ArrayList<PlaceEditTagInfo> serializableList = new ArrayList<>();
			serializableList.addAll(tagListAdapter.getTagInfo());
			outState.putSerializable(TAGS_KEY, serializableList);
		}
	}

	@Override
	public void pause() {
		// Cancels every running parse. Their rows are never applied, and their strings stay
		// pending for resume.
		ohChangeSubscriptions.clear();
	}
}
