/*
 * Hosts PlaceEditFragment and connects it to the injected presenter, loader and tag adapter,
 * passing each the id of the place to edit. Adding or editing a rule starts RuleEditActivity for a
 * result; the returned rule string and join flag are then forwarded to the fragment, which is
 * found again by its PLACE_EDIT tag. The index of the row being edited is kept in a field and in
 * the saved state, so an edit result still reaches the right row after the activity is recreated.
 * RuleTypeDialog is the path for adding a blank rule by hand.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.activities.RuleEditActivity;
import com.dravonia.myopeninghours.app.activities.RuleTypeHelpActivity;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.ActivityModule;
import com.dravonia.myopeninghours.app.dialogs.OkCancelDialog;
import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

public class PlaceEditActivity extends AppCompatActivity implements PlaceEditFragment.Callback {

    /**
     * Intent extra keys: the place id read when the activity starts, and the rule string and join
     * flag sent to RuleEditActivity.
     */
    public static final String PLACE_ID_TAG = "place_id";
    public static final String RULE_STR = "rule_str";
    public static final String RULE_JOINED = "rule_joined";

    private static final String PLACE_EDIT = "place_edit";
    private static final String ROW_INDEX = "row_index";
    private static final String RULE_TYPE_DIALOG_FRAGMENT_TAG = "rule_type_dialog_fragment";
    /**
     * Request codes that tell apart the two RuleEditActivity results handled in onActivityResult.
     */
    private static final int ADD_RULE_REQUEST = 0;
    private static final int EDIT_RULE_REQUEST = 1;

    @Inject
    DataStore dataStore;
    @Inject
    PlaceEditLoader placeEditLoader;
    @Inject
    PlaceEditTagListAdapter placeEditTagListAdapter;
    @Inject
    PlaceEditPresenter placeEditPresenter;

    /**
     * Row passed to the last onEditRule. It is read back when EDIT_RULE_REQUEST returns, and it is
     * restored from saved state with -1 as the default.
     */
    private int rowIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getComponent().newActivitySubComponent(new ActivityModule(this)).inject(this);

        setContentView(R.layout.activity_place_edit);

        // This stays null when the fragment has no arguments, that is when the intent has no extras.
        Long placeIdToLoad = null;
        // After a configuration change the fragment manager still holds the earlier fragment, so
        // it is reused instead of being added a second time.
        PlaceEditFragment placeEditFragment = (PlaceEditFragment) getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);

        if (placeEditFragment == null) {

            placeEditFragment = new PlaceEditFragment();

            if (getIntent().getExtras() != null) {

                Bundle arguments = new Bundle();
                // getLong returns 0 when the extras lack PLACE_ID_TAG, so an intent with other
                // extras gives an id of 0 rather than null.
                placeIdToLoad = getIntent().getExtras().getLong(PLACE_ID_TAG);
                arguments.putLong(PLACE_ID_TAG, placeIdToLoad);
                placeEditFragment.setArguments(arguments);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.place_edit_container, placeEditFragment, PLACE_EDIT).commit();
        } else {

            // A reused fragment keeps its arguments, and with them the place id.
            if (placeEditFragment.getArguments() != null) {
                placeIdToLoad = placeEditFragment.getArguments().getLong(PLACE_ID_TAG);
            }

            if (savedInstanceState != null) {

                // The row index is only restored when the fragment is reused. On a fresh start the
                // field keeps its default of 0.
                rowIndex = savedInstanceState.getInt(ROW_INDEX, -1);
            }
        }

        // This wiring runs on every onCreate, including after recreation, because the injected
        // objects are new for each activity instance and the reused fragment must be pointed at
        // them.
        placeEditFragment.setTagListAdapter(placeEditTagListAdapter);

        // The loader and the presenter get the same id, which may be null. The view is set on the
        // presenter before the presenter is given to the fragment.
        placeEditLoader.setPlaceId(placeIdToLoad);
        placeEditPresenter.setPlaceId(placeIdToLoad);
        placeEditPresenter.setPlaceEditView(placeEditFragment);
        placeEditFragment.setPresenter(placeEditPresenter);
    }

    @Override
    public void onSave() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void addRuleClicked() {

        Intent intent = new Intent(this, RuleEditActivity.class);
        startActivityForResult(intent, ADD_RULE_REQUEST);
    }

    @Override
    public void addRuleManualClicked() {

        RuleTypeDialog ruleTypeDialog = new RuleTypeDialog();
        ruleTypeDialog.setUp(getString(R.string.select_rule_type), null);
        ruleTypeDialog.show(getSupportFragmentManager(), RULE_TYPE_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Adds an empty rule with the chosen join flag. The second argument is true here and false for
     * rules coming back from RuleEditActivity.
     */
    private void onAddRuleManual(boolean join) {

        Fragment placeEditFragment = getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);

        if (placeEditFragment != null) {
            ((PlaceEditFragment) placeEditFragment).onAddRule(new Rule("", join), true);
        }
    }

    @Override
    public void onEditRule(int rowIndex, String ruleStr, boolean joined) {

        // The row index must be stored before the other activity starts, because the result Intent
        // does not carry it back.
        this.rowIndex = rowIndex;
        Intent intent = new Intent(this, RuleEditActivity.class);
        intent.putExtra(RULE_STR, ruleStr);
        intent.putExtra(RULE_JOINED, joined);
        startActivityForResult(intent, EDIT_RULE_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Persists the row index so an edit result arriving after recreation still targets the
        // same row.
        outState.putInt(ROW_INDEX, rowIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with other request codes, or without RESULT_OK, are ignored, so a cancelled edit
        // leaves the rule unchanged. The join flag defaults to false when the extra is missing.
        switch (requestCode) {
            case ADD_RULE_REQUEST:
                if (resultCode == RESULT_OK) {

                    Fragment placeEditFragment = getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);

                    if (placeEditFragment != null) {

                        Rule rule = new Rule(data.getStringExtra(RULE_STR),
                                data.getBooleanExtra(RuleEditActivity.JOIN_TYPE, false));
                        ((PlaceEditFragment) placeEditFragment).onAddRule(rule, false);
                    }
                }
                break;
            case EDIT_RULE_REQUEST:
                if (resultCode == RESULT_OK) {

                    Fragment placeEditFragment = getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);

                    if (placeEditFragment != null) {

                        ((PlaceEditFragment) placeEditFragment).onRuleEdited(rowIndex, data.getStringExtra(RULE_STR),
                                data.getBooleanExtra(RuleEditActivity.JOIN_TYPE, false));
                    }
                }
                break;
        }
    }

    /**
     * Static nested dialog, so the framework can recreate it without an outer instance. It reaches
     * the activity only through the reference kept between onAttach and onDetach.
     */
    public static class RuleTypeDialog extends OkCancelDialog {

        private PlaceEditActivity activity;

        public RuleTypeDialog() {
            // The layout is set in the constructor, before the base class prepares the dialog with
            // it.
            layout = R.layout.dialog_rule_type;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            // The cast requires the dialog to be shown from a PlaceEditActivity; any other host
            // throws ClassCastException.
            this.activity = (PlaceEditActivity) activity;
        }

        @Override
        public void onDetach() {
            super.onDetach();

            // Clearing the reference makes the null checks in both click listeners skip the work
            // once the dialog is detached.
            activity = null;
        }

        @Override
        protected void prepareDialog(AlertDialog.Builder builder) {

            // The positive listener is assigned before super.prepareDialog(builder) runs at the
            // end of this method.
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    AlertDialog alertDialog = (AlertDialog) dialog;
                    // A checked joinType radio button means the new rule is added as joined;
                    // otherwise it is not.
                    boolean join = ((RadioButton) alertDialog.findViewById(R.id.joinType)).isChecked();
                    if (activity != null) {
                        activity.onAddRuleManual(join);
                    }
                    dialog.dismiss();
                }
            };

            // The neutral button opens the rule type help screen and does nothing if the dialog is
            // no longer attached.
            builder.setNeutralButton(R.string.help, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (activity != null) {
                        activity.startActivity(new Intent(activity, RuleTypeHelpActivity.class));
                    }
                }
            });

            super.prepareDialog(builder);
        }
    }
}
