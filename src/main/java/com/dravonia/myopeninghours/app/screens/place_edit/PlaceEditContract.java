/*
 * Contract between the place edit screen and its presenter. View is the passive side: it exposes
 * field getters and setters, error and visibility toggles, and rule row operations addressed by
 * row index. Presenter receives user actions and task results. RuleRow stands for one rule line,
 * and LoaderTagListAdapter is an adapter told which tag ids are assigned.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.mvp.BasePresenter;
import com.dravonia.myopeninghours.app.mvp.BaseView;
import com.dravonia.myopeninghours.app.tasks.MyAsyncTask;
import com.dravonia.myopeninghours.app.tasks.SavePlaceTask;
import com.dravonia.myopeninghours.app.various.AndroidSimpleAdapter;

import java.util.List;

public interface PlaceEditContract {

    interface View extends BaseView {

        String getPlaceName();

        void setPlaceName(String placeName);

        void setPlaceNameLoading();

        void showPlaceNameEmptyError();

        void showInvalidOpeningHoursError(String errMsg);

        void showOpeningHoursProcessingError();

        String getOpeningHoursString();

        void setOpeningHoursString(String openingHoursString);

        String getNotes();

        void setNotes(String notes);

        /**
         * Lets the presenter check whether the screen is resumed before acting on it.
         */
        boolean isResumed();

        boolean hasOpeningHoursFieldFocus();

        void requestOpeningHoursFieldFocus();

        /**
         * The presenter builds the save task and the view runs it; the outcome comes back through
         * Presenter.onSavePlaceTaskResult.
         */
        void runSaveTask(MyAsyncTask<SavePlaceTask.SavePlaceTaskParams, SavePlaceTask.SavePlaceTaskResult> saveTask);

        void requestFocus(RuleRow ruleRow);

        void updateTags();

        void setTagListVisibility(boolean visible);

        void setNoTagsTextVisibility(boolean visible);

        void setOpeningHoursMissingTextVisibility(boolean visible);

        /**
         * Returns the new row so the presenter can fill in its text and join visibility.
         */
        RuleRow addRuleRow();

        RuleRow getRuleRow(int rowIndex);

        void deleteRule(int rowIndex);

        void removeRuleRows();

        void showTagSavedMessage(String tagName);

        void setSaveButtonVisibility(boolean visible);

        void setPresenter(Presenter presenter);

        void closeAfterSave();

        /**
         * Same parameters as PlaceEditActivity.onEditRule, which starts the rule editor for that
         * row.
         */
        void editRule(int rowIndex, String ruleStr, boolean joined);

        int getRowCount();

        List<Rule> getRules();
    }

    interface Presenter extends BasePresenter {

        void initData(boolean firstRun);

        /**
         * Entry point for a rule coming back to the screen; the flag tells the presenter whether
         * it came from the manual add dialog.
         */
        void onAddRule(Rule rule, boolean viaManual);

        /**
         * rowIndex addresses the same rows as View.getRuleRow and View.deleteRule.
         */
        void onRuleEdited(int rowIndex, String ruleStr, boolean joined);

        void onRuleStringChange();

        void ruleRowEditClicked(int rowIndex);

        void ruleRowDeleteClicked(int rowIndex);

        /**
         * The second flag lets the caller ask for the change to be applied at once.
         */
        void onOpeningHoursStringChange(String openingHoursString, boolean updateImmediately);

        void addTag(Tag tag);

        void onSaveClicked();

        void onSavePlaceTaskResult(SavePlaceTask.SavePlaceTaskResult savePlaceTaskResult);
    }

    interface LoaderTagListAdapter extends AndroidSimpleAdapter {

        /**
         * Takes the ids of the tags already assigned to the place being edited.
         */
        void setAssignedTagIds(List<Long> assignedTagIds);
    }

    interface RuleRow {

        /**
         * Text of one rule row, read and written by the presenter.
         */
        String getRuleText();

        void setRuleText(String ruleText);

        boolean isJoinedVisible();

        void setJoinedVisibility(boolean visible);
    }
}
