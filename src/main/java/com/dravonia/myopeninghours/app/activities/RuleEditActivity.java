/*
 * Hosts RuleEditFragment to edit one rule: a set of days, a list of interval strings and a join
 * type. The incoming rule string and joined flag go into the fragment's arguments. Adding or
 * editing an interval launches IntervalEditActivity for a result. Each returned interval is handed
 * to the fragment, found again by its tag. For an edit, the row index is kept in a field that
 * survives recreation. On OK the built rule string and join flag go back to the caller under
 * RULE_STRING and JOIN_TYPE.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.R;

public class RuleEditActivity extends AppCompatActivity implements RuleEditFragment.Callback {

    /**
     * Same value as IntervalEditActivity.INTERVAL_STRING, so the extra sent here is the one that
     * activity reads.
     */
    public static final String INTERVAL_STRING = "interval_str";
    public static final String RULE_STRING = "rule_str";
    public static final String JOIN_TYPE = "join_type";
    /**
     * Input key for the joined flag. The result uses JOIN_TYPE instead.
     */
    public static final String RULE_JOINED = "rule_joined";

    private static final int ADD_TIME_REQUEST = 0;
    private static final int EDIT_TIME_REQUEST = 1;
    private static final String RULE_EDIT = "rule_edit";
    private static final String ROW_INDEX = "row_index";

    /**
     * Row being edited in IntervalEditActivity. The returned result has no index, so it is kept
     * here and saved in onSaveInstanceState, because this activity may be recreated while the
     * other one is open.
     */
    private int rowIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_edit);

        if (savedInstanceState == null) {
            RuleEditFragment ruleEditFragment = new RuleEditFragment();

            Bundle args = getIntent().getExtras();
            if (args != null) {
                Bundle fragmentArgs = new Bundle();
                fragmentArgs.putString(RULE_STRING, args.getString(RULE_STRING, ""));
                fragmentArgs.putBoolean(RULE_JOINED, args.getBoolean(RULE_JOINED, false));
                ruleEditFragment.setArguments(fragmentArgs);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rule_edit_container, ruleEditFragment, RULE_EDIT)
                    .commit();
        } else {
            // onSaveInstanceState always writes this key, so -1 appears only if the bundle lacks
            // it.
            rowIndex = savedInstanceState.getInt(ROW_INDEX, -1);
        }
    }

    @Override
    public void onOk(String rule, boolean joinType) {
        Intent result = new Intent();
        result.putExtra(RULE_STRING, rule);
        result.putExtra(JOIN_TYPE, joinType);

        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onAddInterval() {
        Intent intent = new Intent(this, IntervalEditActivity.class);
        startActivityForResult(intent, ADD_TIME_REQUEST);
    }

    @Override
    public void onEditInterval(int rowIndex, String intervalStr) {
        // Stored before launch so that onActivityResult knows which row the returned interval
        // replaces.
        this.rowIndex = rowIndex;

        Intent intent = new Intent(this, IntervalEditActivity.class);
        intent.putExtra(INTERVAL_STRING, intervalStr);
        startActivityForResult(intent, EDIT_TIME_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(ROW_INDEX, rowIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADD_TIME_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The fragment is looked up by tag, not held in a field, because after
                    // recreation it is a different instance that the fragment manager restored.
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(RULE_EDIT);
                    if (fragment != null) {
                        ((RuleEditFragment) fragment).onIntervalAdded(data.getStringExtra(IntervalEditActivity.INTERVAL_STRING));
                    }
                }
                break;
            // Uses the rowIndex stored by onEditInterval. The row at that index when the result
            // arrives is the one that gets replaced.
            case EDIT_TIME_REQUEST:
                if (resultCode == RESULT_OK) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(RULE_EDIT);
                    if (fragment != null) {
                        ((RuleEditFragment) fragment).onIntervalEdited(rowIndex, data.getStringExtra(IntervalEditActivity.INTERVAL_STRING));
                    }
                }
                break;
        }
    }
}
