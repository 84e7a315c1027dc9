/*
 * Shows and edits one place (its name, opening-hours string, notes, a list of rule rows and its
 * tags) as the passive view of a presenter, which must be supplied through setPresenter before
 * onCreateView runs. User input flows from text watchers and click handlers into presenter calls,
 * and the presenter drives the screen back through the contract methods. Actions that leave the
 * screen go to the host activity through Callback. Rule rows have no separate model: their text
 * and joined flag are read straight from the inflated row views, and a row's position in ruleList
 * is its index. Saving runs inside a progress fragment that is found again by tag after
 * recreation.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;
import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.tasks.MyAsyncTask;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.tasks.TaskCallbacks;
import com.dravonia.myopeninghours.app.tasks.TaskProgressFragment;

import java.util.ArrayList;
import java.util.List;

public class PlaceEditFragment extends Fragment implements PlaceEditContract.View, TaskCallbacks {

    /**
     * Implemented by the host activity; every cast of getActivity() to Callback throws
     * ClassCastException if the activity does not implement it.
     */
    public interface Callback {

        void onCancel();

        void onSave();

        void onEditRule(int rowIndex, String ruleStr, boolean joinType);

        void addRuleClicked();

        void addRuleManualClicked();
    }

    /**
     * Passed to the new-tag dialog so onActivityResult can tell that dialog's result from any
     * other.
     */
    private static final int NEW_TAG_REQUEST_CODE = 1;

    private static final String SAVE_PLACE_ERROR_DIALOG_TAG = "save_place_error";
    private static final String NEW_TAG_FRAGMENT_TAG = "fragment_new_tag";
    /**
     * Tag under which the progress fragment is shown; onResume uses it to find the fragment after
     * recreation, and onTaskFinished uses it to recognise the result.
     */
    private static final String SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG =
            "save_place_task_progress";

    private PlaceEditContract.Presenter presenter;

    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.save_tv)
    TextView saveTv;

    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.ohEditText)
    EditText ohEditText;
    @BindView(R.id.notesEditText)
    EditText notesEditText;
    @BindView(R.id.ruleList)
    LinearLayout ruleList;
    @BindView(R.id.place_edit_tag_list_title)
    TextView tagListTitle;
    @BindView(R.id.place_edit_tag_list)
    LinearLayout tagListLayout;
    @BindView(R.id.missingText)
    TextView missingText;
    @BindView(R.id.no_tags_text_view)
    TextView noTagsTextView;

    /**
     * Non-null only while a save is running; onPause forwards to it and onTaskFinished clears it.
     */
    private TaskProgressFragment<
            SavePlaceTask.SavePlaceTaskParams,
            SavePlaceTask.SavePlaceTaskResult>
            taskProgressFragment = null;

    private Adapter tagListAdapter;

    /**
     * True only while setOpeningHoursString is writing text, so the watcher below can tell
     * programmatic changes from typing.
     */
    private boolean ignoreTextChange = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_edit, container, false);
        // Fields are bound before presenter.init so that views are non-null if the presenter calls
        // back into this fragment during init.
        ButterKnife.bind(this, view);

        presenter.init(savedInstanceState);

        ohEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipping here keeps text pushed in by the presenter from coming back to it as if
                // the user had typed it.
                if (!ignoreTextChange) {
                    presenter.onOpeningHoursStringChange(s.toString(), false);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        // Passes true only on a fresh start and false when state is being restored from a Bundle;
        // the presenter is told before the superclass call.
        presenter.initData(savedInstanceState == null);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setPresenter(PlaceEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPlaceNameLoading() {
        nameEditText.setText(R.string.loading);
    }

    @Override
    public void setPlaceName(String placeName) {
        nameEditText.setText(placeName);
    }

    @Override
    public void setOpeningHoursString(String openingHoursString) {
        // setText fires the text watcher synchronously, so the flag must be set before the call
        // and cleared after it.
        ignoreTextChange = true;
        ohEditText.setText(openingHoursString);
        ignoreTextChange = false;
    }

    @Override
    public void setNotes(String notes) {
        notesEditText.setText(notes);
    }

    @Override
    public void removeRuleRows() {
        ruleList.removeAllViews();
    }

    @Override
    public PlaceEditContract.RuleRow addRuleRow() {
        // Inflating with ruleList as root attaches the new row and returns ruleList itself rather
        // than the row, so the new row is taken as ruleList's last child.
        LinearLayout container = (LinearLayout) getActivity().getLayoutInflater().
                inflate(R.layout.rule_row, ruleList);

        PlaceEditFragment.RuleRowImpl ruleRow =
                new PlaceEditFragment.RuleRowImpl(container.getChildAt(container.getChildCount() - 1));

        ruleRow.getEditButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's grandparent is the row view, which is a direct child of ruleList.
                // The index is looked up at click time so it stays right after rows above are
                // removed; for example, once row 0 is deleted, the former row 2 reports index 1.
                LinearLayout parent = (LinearLayout) v.getParent().getParent();
                int index = getRuleListChildIndex(parent);

                presenter.ruleRowEditClicked(index);
            }
        });
        ruleRow.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout parent = (LinearLayout) v.getParent().getParent();
                int index = getRuleListChildIndex(parent);

                presenter.ruleRowDeleteClicked(index);
            }
        });
        ruleRow.getRuleEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in any row notifies the presenter, but the call carries no row index
                // and no text.
                presenter.onRuleStringChange();
            }
        });

        return ruleRow;
    }

    @Override
    public PlaceEditContract.RuleRow getRuleRow(int ruleIndex) {

        // Wraps the existing child at that index in a new RuleRowImpl and rebinds its views; no
        // row objects are cached. An out-of-range index gives a null child, which the constructor
        // rejects with NullPointerException.
        return new PlaceEditFragment.RuleRowImpl(ruleList.getChildAt(ruleIndex));
    }

    @Override
    public void editRule(int ruleIndex, String ruleText, boolean joinedVisible) {
        ((Callback) getActivity()).onEditRule(ruleIndex, ruleText, joinedVisible);
    }

    @Override
    public void deleteRule(int ruleIndex) {
        // Later rows shift down by one, which the click-time index lookup in addRuleRow accounts
        // for.
        ruleList.removeViewAt(ruleIndex);
    }

    @Override
    public int getRowCount() {
        return ruleList.getChildCount();
    }

    @Override
    public void setOpeningHoursMissingTextVisibility(boolean visible) {
        missingText.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    @Override
    public void setTagListVisibility(boolean visible) {
        tagListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNoTagsTextVisibility(boolean visible) {
        noTagsTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateTags() {
        // Old tag views are cleared first so repeated updates don't stack duplicates. Each
        // position is then requested with no recycled view and tagListLayout as parent.
        // setTagListAdapter must have been called first, or tagListAdapter is null here.
        tagListLayout.removeAllViews();
        int tagCount = tagListAdapter.getCount();
        for (int i = 0; i < tagCount; i++) {
            tagListAdapter.getView(i, null, tagListLayout);
        }
    }

    @OnClick(R.id.cancel_tv)
    void cancelClicked() {
        ((Callback) getActivity()).onCancel();
    }

    @Override
    public void showPlaceNameEmptyError() {
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(getString(R.string.error), getString(R.string.place_name_empty_error));
        dialog.show(getChildFragmentManager(), "fragment_alert");
    }

    @Override
    public String getPlaceName() {
        return nameEditText.getText().toString();
    }

    @Override
    public String getNotes() {
        return notesEditText.getText().toString();
    }

    @Override
    public String getOpeningHoursString() {
        return ohEditText.getText().toString();
    }

    @Override
    public void runSaveTask(
            MyAsyncTask<
                    SavePlaceTask.SavePlaceTaskParams,
                    SavePlaceTask.SavePlaceTaskResult> task) {
        // A fresh progress fragment is made for each save; it runs the given task, reports back to
        // this fragment, and is marked non-cancellable.
        taskProgressFragment = new TaskProgressFragment<>();
        taskProgressFragment.setReceiverFragment(this, this);
        taskProgressFragment.setTask(task);
        taskProgressFragment.setCancellable(false);
        taskProgressFragment.show(getFragmentManager(),
                SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG);
    }

    @OnClick(R.id.save_tv)
    void saveClicked() {
        presenter.onSaveClicked();
    }

    @Override
    public void onTaskCancelled(String fragmentTag) {

    }

    @Override
    public void showInvalidOpeningHoursError(String failureStr) {
        MyAlertDialog dialog = new MyAlertDialog();
        // The message is the invalid-string text, a blank line, the technical-details label with a
        // colon and newline, then failureStr verbatim.
        dialog.setUp(getString(R.string.invalid_opening_hours_string_title),
                getString(R.string.invalid_opening_hours_string)
                + "\n\n"
                + getString(R.string.technical_details)
                + ":\n"
                + failureStr);
        // Both save error dialogs share one tag.
        dialog.show(getChildFragmentManager(), SAVE_PLACE_ERROR_DIALOG_TAG);
    }

    @Override
    public void showOpeningHoursProcessingError() {
        MyAlertDialog dialog = new MyAlertDialog();
        dialog.setUp(getString(R.string.error),
                getString(R.string.opening_hours_processing_error));
        dialog.show(getChildFragmentManager(), SAVE_PLACE_ERROR_DIALOG_TAG);
    }

    @Override
    public void onTaskFinished(String fragmentTag, Object result) {
        // Results under any other tag are ignored. The reference is dropped before the presenter
        // sees the result, so onPause no longer forwards to a finished fragment.
        if (fragmentTag.equals(SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG)) {
            taskProgressFragment = null;
            presenter.onSavePlaceTaskResult(
                    (SavePlaceTask.SavePlaceTaskResult) result);
        }
    }

    @Override
    public void closeAfterSave() {
        ((Callback) getActivity()).onSave();
    }

    @Override
    public void setSaveButtonVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so neighbouring views
        // don't move when it is hidden.
        saveTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.addRule)
    void onAddRuleClicked() {
        ((Callback) getActivity()).addRuleClicked();
    }

    @OnClick(R.id.addRuleManual)
    void onAddRuleManualClicked() {
        ((Callback) getActivity()).addRuleManualClicked();
    }

    @OnClick(R.id.ohHelpBtn)
    void ohHelpClicked() {
        // ACTION_VIEW with the URL from resources leaves the choice of app to the system.
        String url = getString(R.string.oh_help_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @OnClick(R.id.daysHelpBtn)
    void onDaysHelpClicked() {
        MyAlertDialog dialog = new MyAlertDialog();
        // The message is null; the body comes from the dialog_days_help layout set on the next
        // line.
        dialog.setUp(getString(R.string.days), null);
        dialog.setLayout(R.layout.dialog_days_help);
        dialog.show(getChildFragmentManager(), "fragment_days_help");
    }

    /**
     * Entry point for the host to pass back a rule created elsewhere; it is forwarded to the
     * presenter with its manual flag unchanged.
     */
    public void onAddRule(Rule rule, boolean manual) {
        presenter.onAddRule(rule, manual);
    }

    @Override
    public void requestFocus(PlaceEditContract.RuleRow ruleRow) {
        // TODO call in View without cast
        ((PlaceEditFragment.RuleRowImpl) ruleRow).getRuleEditText().requestFocus();
    }

    /**
     * Entry point for the host to return an edited rule with the row index it was given in
     * onEditRule.
     */
    public void onRuleEdited(int rowIndex, String ruleStr, boolean joinType) {
        presenter.onRuleEdited(rowIndex, ruleStr, joinType);
    }

    /**
     * Compares by identity in row order and throws when the view is not a current child, for
     * example a row that has already been removed.
     */
    private int getRuleListChildIndex(LinearLayout rowView) {
        int childCount = ruleList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (ruleList.getChildAt(i) == rowView) {
                return i;
            }
        }
        throw new RuntimeException("child not found");
    }

    private List<PlaceEditContract.RuleRow> getRuleRows() {
        List<PlaceEditContract.RuleRow> ruleRows = new ArrayList<>();
        int rowCount = ruleList.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            ruleRows.add(getRuleRow(i));
        }
        return ruleRows;
    }

    @Override
    public List<Rule> getRules() {
        List<PlaceEditContract.RuleRow> ruleRows = getRuleRows();
        List<Rule> rules = new ArrayList<>();
        for (PlaceEditContract.RuleRow ruleRow : ruleRows) {
            // Rules come out in row order, each built from the row's current text and its joined
            // label's visibility; a GONE or INVISIBLE label counts as not joined.
            rules.add(new Rule(ruleRow.getRuleText(), ruleRow.isJoinedVisible()));
        }
        return rules;
    }

    @Override
    public boolean hasOpeningHoursFieldFocus() {
        return ohEditText.hasFocus();
    }

    @Override
    public void requestOpeningHoursFieldFocus() {
        // Posting defers the request until the work already queued on the UI thread, such as a
        // pending layout, has run.
        ohEditText.post(new Runnable() {
            @Override
            public void run() {
                EditText editText = ohEditText;
                // ask the parent to bring the field into view
                editText.getParent().requestChildFocus(editText, editText);
            }
        });
    }

    @OnClick(R.id.place_edit_tag_list_add_tag)
    public void onNewTagClicked() {
        // The request code lets onActivityResult recognise this dialog's result.
        NewTagDialogFragment dialog =
                NewTagDialogFragment.newInstance(NEW_TAG_REQUEST_CODE);
        dialog.show(
                getChildFragmentManager(),
                NEW_TAG_FRAGMENT_TAG);
    }

    public void setTagListAdapter(Adapter tagListAdapter) {
        this.tagListAdapter = tagListAdapter;
    }

    @Override
    public void onPause() {
        // The progress fragment is paused before the presenter and the superclass.
        if (taskProgressFragment != null) {
            taskProgressFragment.onPause();
        }

        presenter.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After recreation the progress fragment is still in the fragment manager, but this
        // fragment is a new instance. So the field is reassigned and the receiver is pointed back
        // at this.
        Fragment foundFragment =
                getFragmentManager().findFragmentByTag(SAVE_PLACE_TASK_PROGRESS_FRAGMENT_TAG);

        // TODO move to fragment util
        if (foundFragment != null) {
            //noinspection unchecked
            taskProgressFragment = (TaskProgressFragment<
                        SavePlaceTask.SavePlaceTaskParams,
                        SavePlaceTask.SavePlaceTaskResult>) foundFragment;
            taskProgressFragment.setReceiverFragment(this, this);
        }

        presenter.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state before the superclass saves. The same Bundle later
        // reaches presenter.init and initData.
        presenter.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == NEW_TAG_REQUEST_CODE) {
            // The tag name is read from the TAG_NAME extra of data; the first Tag argument is
            // null.
            presenter.addTag(new Tag(null, data.getStringExtra(NewTagDialogFragment.TAG_NAME)));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showTagSavedMessage(String tagName) {
        // The snackbar is anchored on the activity's place_edit_container view, and tagName fills
        // the tag_saved string.
        Snackbar.make(getActivity().findViewById(R.id.place_edit_container),
                getResources().getString(R.string.tag_saved, tagName),
                Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Thin view over one inflated rule row. All state lives in the row's widgets, so several
     * wrappers of the same row see the same values.
     */
    public static class RuleRowImpl implements PlaceEditContract.RuleRow {

        @NonNull
        private final View rowView;

        @BindView(R.id.joined_text)
        TextView joinedText;
        @BindView(R.id.rule_text)
        EditText ruleEditText;
        @BindView(R.id.rule_edit)
        ImageButton editButton;
        @BindView(R.id.rule_delete)
        ImageButton deleteButton;

        private RuleRowImpl(@NonNull View rowView) {
            // Binding fills the four widget fields from this row's own subtree.
            this.rowView = Preconditions.checkNotNull(rowView);

            ButterKnife.bind(this, this.rowView);
        }

        @Override
        public void setJoinedVisibility(boolean visible) {
            joinedText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setRuleText(String ruleText) {
            ruleEditText.setText(ruleText);
        }

        @Override
        public boolean isJoinedVisible() {
            // The joined flag is stored as visibility: only VISIBLE reads as true.
            return joinedText.getVisibility() == View.VISIBLE;
        }

        @Override
        public String getRuleText() {
            return ruleEditText.getText().toString();
        }

        /**
         * These private accessors let the enclosing fragment attach listeners and request focus,
         * while other classes see only the contract methods.
         */
        private EditText getRuleEditText() {
            return ruleEditText;
        }

        private ImageButton getEditButton() {
            return editButton;
        }

        private ImageButton getDeleteButton() {
            return deleteButton;
        }
    }
}
