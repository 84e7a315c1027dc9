/*
 * Edits one opening-hours rule: seven day checkboxes indexed Monday=0 through Sunday=6, a list of
 * interval rows in intervalList, and a normal/join radio choice. On first creation the rule string
 * from the arguments is parsed by RuleConverter into day indices and interval strings. On
 * recreation the saved interval texts are used instead. Rows can be typed in by hand or added and
 * edited through the host activity, which returns the results through onIntervalAdded and
 * onIntervalEdited. OK gathers the checked days and the non-blank row texts, builds the rule
 * string with ruleConverter and passes it with the join flag to the activity, which must implement
 * Callback.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.converters.RuleConverter;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.MyApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RuleEditFragment extends Fragment {
    /**
     * Bundle key for the row texts saved in onSaveInstanceState.
     */
    private static final String INTERVALS = "intervals";

    public interface Callback {
        void onOk(String rule, boolean joinType);
        void onCancel();
        void onAddInterval();
        void onEditInterval(int rowIndex, String intervalStr);
    }

    @BindView(R.id.mondayTextView) TextView mondayTextView;
    @BindView(R.id.tuesdayTextView) TextView tuesdayTextView;
    @BindView(R.id.wednesdayTextView) TextView wednesdayTextView;
    @BindView(R.id.thursdayTextView) TextView thursdayTextView;
    @BindView(R.id.fridayTextView) TextView fridayTextView;
    @BindView(R.id.saturdayTextView) TextView saturdayTextView;
    @BindView(R.id.sundayTextView) TextView sundayTextView;
    @BindView(R.id.mondayCheckbox) CheckBox mondayCheckBox;
    @BindView(R.id.tuesdayCheckbox) CheckBox tuesdayCheckBox;
    @BindView(R.id.wednesdayCheckbox) CheckBox wednesdayCheckBox;
    @BindView(R.id.thursdayCheckbox) CheckBox thursdayCheckBox;
    @BindView(R.id.fridayCheckbox) CheckBox fridayCheckBox;
    @BindView(R.id.saturdayCheckbox) CheckBox saturdayCheckBox;
    @BindView(R.id.sundayCheckbox) CheckBox sundayCheckBox;
    @BindView(R.id.closedText) TextView closedText;
    @BindView(R.id.intervalList) LinearLayout intervalList;
    @BindView(R.id.normalType) RadioButton normalType;
    @BindView(R.id.joinType) RadioButton joinType;

    @Inject RuleConverter ruleConverter;

    /**
     * Non-null only when restored in onCreate. In that case onCreateView rebuilds the rows from it
     * and skips the arguments entirely.
     */
    private String[] intervals = null;
    /**
     * Array position is the day index, 0 for Monday to 6 for Sunday. This matches getCheckedDays
     * and the indices passed to setCheckboxes.
     */
    private CheckBox[] dayCheckboxes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);

        if (savedInstanceState != null) {
            intervals = savedInstanceState.getStringArray(INTERVALS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rule_edit, container, false);
        ButterKnife.bind(this, v);

        // Built after binding because it holds the bound views. The order fixes the day index.
        dayCheckboxes = new CheckBox[] { mondayCheckBox, tuesdayCheckBox, wednesdayCheckBox, thursdayCheckBox,
                fridayCheckBox, saturdayCheckBox, sundayCheckBox};
        setDayTextViewsClickable();

        // The restored path re-adds only the rows, without reapplying the rule type or the days
        // from the arguments.
        if (intervals != null) {
            for (String interval : intervals) {
                addIntervalRow(interval, false);
            }
        } else {
            Bundle args = getArguments();
            if (args != null) {
                setRuleType(args.getBoolean(RuleEditActivity.RULE_JOINED, false));

                String ruleStr = args.getString(RuleEditActivity.RULE_STRING, "");
                // A blank rule string leaves every day unchecked and no rows, and shows no
                // warning.
                if (!StringUtils.isEmptyOrBlank(ruleStr)) {
                    RuleConverter.Rule rule = ruleConverter.stringToRule(ruleStr);
                    if (rule.isValid()) {
                        setCheckboxes(rule.getDayIndices());

                        for (String interval: rule.getIntervalStrings()) {
                            addIntervalRow(interval, false);
                        }
                    } else {
                        // Unparseable input leaves the form empty and shows a warning, but only
                        // when there is a container view to attach it to.
                        if (container != null) {
                            Snackbar.make(container, R.string.rule_invalid_or_unsupported, Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return v;
    }

    private void setDayTextViewsClickable() {
        TextView[] daysTextViews = new TextView[] { mondayTextView, tuesdayTextView, wednesdayTextView, thursdayTextView,
                fridayTextView, saturdayTextView, sundayTextView};

        final int daysLength = daysTextViews.length;
        for (int i = 0; i < daysLength; ++i) {
            // Copied into a final local so each anonymous listener keeps its own index.
            final int dayIndex = i;
            daysTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a day label toggles its checkbox, the same as tapping the box
                    // itself.
                    dayCheckboxes[dayIndex].toggle();
                }
            });
        }
    }

    /**
     * Indices come out in ascending order; for example, Monday and Wednesday checked give [0, 2].
     */
    private List<Integer> getCheckedDays() {
        List<Integer> days = new ArrayList<>();
        int length = dayCheckboxes.length;
        for (int i = 0; i < length; ++i) {
            if (dayCheckboxes[i].isChecked()) {
                days.add(i);
            }
        }

        return days;
    }

    @OnClick(R.id.ok_tv)
    public void onOk() {
        boolean joinType = this.joinType.isChecked();
        List<Integer> days = getCheckedDays();
        List<String> intervalStrings = new ArrayList<>();
        int rowCount = intervalList.getChildCount();
        for(int i = 0; i < rowCount; ++i) {
            // Each child of intervalList is an inflated rule_row whose rule_row view holds the
            // rule_text field.
            EditText intervalEditText = (EditText) intervalList.getChildAt(i).findViewById(R.id.rule_row)
                    .findViewById(R.id.rule_text);
            String intervalStr = intervalEditText.getText().toString();
            // Blank rows, such as a manual row left empty, are skipped, so only real text reaches
            // ruleToString.
            if (!StringUtils.isEmptyOrBlank(intervalStr)) {
                intervalStrings.add(intervalStr);
            }
        }

        String ruleStr = ruleConverter.ruleToString(days, intervalStrings);
        ((Callback) getActivity()).onOk(ruleStr, joinType);
    }

    @OnClick(R.id.cancel_tv)
    public void onCancel() {
        ((Callback) getActivity()).onCancel();
    }

    @OnClick(R.id.addInterval)
    public void onAddInterval() {
        ((Callback) getActivity()).onAddInterval();
    }

    @OnClick(R.id.addIntervalManual)
    public void onAddIntervalManual() {
        // Adds an empty row and focuses it for typing, without going through IntervalEditActivity.
        addIntervalRow("", true);
    }

    /**
     * The two radio buttons are set to opposite states, so exactly one is checked.
     */
    private void setRuleType(boolean join) {
        normalType.setChecked(!join);
        joinType.setChecked(join);
    }

    /**
     * Requires at least seven entries; index 0 is Monday.
     */
    private void setCheckboxes(boolean[] daysSet) {
        for (int i = 0; i < 7; ++i) {
            dayCheckboxes[i].setChecked(daysSet[i]);
        }
    }

    private void uncheckAllDays() {
        setCheckboxes(new boolean[] { false, false, false, false, false, false, false });
    }

    /**
     * Clears every day first so that only the listed indices stay checked. An index outside 0 to 6
     * would throw.
     */
    private void setCheckboxes(List<Integer> checkedDays) {
        uncheckAllDays();
        for (Integer checkedDay : checkedDays) {
            dayCheckboxes[checkedDay].setChecked(true);
        }
    }

    @OnClick(R.id.workingDaysButton)
    public void onWorkingDaysClick() {
        // Monday to Friday checked, Saturday and Sunday cleared.
        setCheckboxes(new boolean[] { true, true, true, true, true, false, false });
    }

    @OnClick(R.id.everyDayButton)
    public void onEveryDayClick() {
        setCheckboxes(new boolean[] { true, true, true, true, true, true, true });
    }

    @OnClick(R.id.daysResetButton)
    public void onDaysReset() {
        uncheckAllDays();
    }

    @OnClick(R.id.ruleTypeHelpBtn)
    public void onRuleTypeHelpClicked() {
        startActivity(new Intent(getActivity(), RuleTypeHelpActivity.class));
    }

    /**
     * Finds a row by reference among the direct children of intervalList. Throws if it is not one
     * of them.
     */
    private int getIntervalListChildIndex(LinearLayout rowView) {
        int childCount = intervalList.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            if (intervalList.getChildAt(i) == rowView) {
                return i;
            }
        }

        throw new RuntimeException("child not found");
    }

    private void addIntervalRow(String intervalStr, boolean requestFocus) {
        // the row is inflated into intervalList; the new row is its last child
        LinearLayout container = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.rule_row, intervalList);
        // With a root given, inflate attaches the row and returns intervalList itself, so the row
        // just added is its last child.
        LinearLayout row = (LinearLayout) container.getChildAt(container.getChildCount() - 1).findViewById(R.id.rule_row);
        final EditText intervalText = (EditText) row.findViewById(R.id.rule_text);
        intervalText.setHint(R.string.interval);
        // Null or blank input becomes "", which leaves the hint showing.
        intervalText.setText(StringUtils.isEmptyOrBlank(intervalStr) ? "" : intervalStr);
        if (requestFocus) {
            intervalText.requestFocus();
        }

        ImageButton editButton = (ImageButton) row.findViewById(R.id.rule_edit);
        ImageButton deleteButton = (ImageButton) row.findViewById(R.id.rule_delete);
        // The index is found when the button is clicked, by walking from the button up two parents
        // to the direct child of intervalList, so it stays correct after earlier rows are deleted.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // find child index
                int index = getIntervalListChildIndex((LinearLayout) v.getParent().getParent());
                ((Callback) getActivity()).onEditInterval(index, intervalText.getText().toString());
            }
        });
        // Deleting also finds the index at click time, then shows the closed text if no rows
        // remain.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getIntervalListChildIndex((LinearLayout) v.getParent().getParent());
                intervalList.removeViewAt(index);

                displayClosedTextIfEmpty();
            }
        });

        // Any added row hides the closed text. It is shown again only by displayClosedTextIfEmpty.
        closedText.setVisibility(View.GONE);
    }

    private void displayClosedTextIfEmpty() {
        if (intervalList.getChildCount() == 0) {
            closedText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the host activity when IntervalEditActivity returns a new interval.
     */
    public void onIntervalAdded(String intervalStr) {
        addIntervalRow(intervalStr, false);
    }

    /**
     * rowIndex must still be a valid child index; if it is not, getChildAt returns null and the
     * findViewById call throws.
     */
    public void onIntervalEdited(int rowIndex, String intervalStr) {
        EditText intervalEditText = (EditText) intervalList.getChildAt(rowIndex).findViewById(R.id.rule_row)
                .findViewById(R.id.rule_text);
        intervalEditText.setText(intervalStr);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every row's text is saved in display order, blank rows included. onCreate reads the
        // array back and onCreateView rebuilds the rows from it.
        int rows = intervalList.getChildCount();
        String[] intervals = new String[rows];
        for (int i = 0; i < rows; ++i) {
            EditText intervalEditText = (EditText) intervalList.getChildAt(i).findViewById(R.id.rule_row)
                    .findViewById(R.id.rule_text);
            intervals[i] = intervalEditText.getText().toString();
        }

        outState.putStringArray(INTERVALS, intervals);
        super.onSaveInstanceState(outState);
    }
}
