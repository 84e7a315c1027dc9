/*
 * Hosts the place-editing screen: it adds a PlaceEditFragment on first creation and acts as that
 * fragment's callback. When the fragment asks to add or edit a rule, the request goes either to
 * RuleEditActivity, started for a result, or to RuleTypeDialog for a blank manual rule. Results
 * come back through onActivityResult and are pushed into the fragment, which is found by its tag.
 * rowIndex remembers which rule row is being edited across the trip to RuleEditActivity and is
 * saved in the instance state so it survives recreation.
 */
package com.dravonia.myopeninghours.app.activities;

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
import com.dravonia.myopeninghours.app.dialogs.OkCancelDialog;

public class PlaceEditActivity extends AppCompatActivity implements PlaceEditFragment.Callback {

    /**
     * PLACE_EDIT is the tag the fragment is added under and later looked up by, so the result
     * handlers find nothing if the two ever differ.
     */
    private static final String
            PLACE_EDIT = "place_edit",
            RULE_TYPE_DIALOG_FRAGMENT_TAG = "rule_type_dialog_fragment";
    /**
     * Request codes that tell onActivityResult whether the returned rule is new or replaces the
     * row at rowIndex.
     */
    private static final int ADD_RULE_REQUEST = 0;
    private static final int EDIT_RULE_REQUEST = 1;
    private static final String ROW_INDEX = "row_index";
    public static final String PLACE_ID_TAG = "place_id";
    public static final String RULE_STR = "rule_str";
    public static final String RULE_JOINED = "rule_joined";

    private int rowIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_edit);
        if (savedInstanceState == null) {
            PlaceEditFragment fragment = new PlaceEditFragment();
            Bundle extras = getIntent().getExtras();
            // Without extras the fragment gets no arguments and so no place ID. With extras, a
            // missing PLACE_ID_TAG reads as 0L.
            if (extras != null) {
                Bundle args = new Bundle();
                args.putLong(PLACE_ID_TAG, getIntent().getExtras().getLong(PLACE_ID_TAG));
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.place_edit_container, fragment, PLACE_EDIT).commit();
        } else {
            // Restores the edited row, or -1 if the key is missing. The fragment is not re-added
            // here because the fragment manager restores it under the same tag.
            rowIndex = savedInstanceState.getInt(ROW_INDEX, -1);
        }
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
    public void onAddRule() {
        Intent intent = new Intent(this, RuleEditActivity.class);
        startActivityForResult(intent, ADD_RULE_REQUEST);
    }

    @Override
    public void onAddRuleManual() {
        RuleTypeDialog dialog = new RuleTypeDialog();
        dialog.setUp(getString(R.string.select_rule_type), null);
        dialog.show(getSupportFragmentManager(), RULE_TYPE_DIALOG_FRAGMENT_TAG);
    }

    //called by RuleTypeDialog
    private void onAddRuleManual(boolean join) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);
        if (fragment != null) {
            PlaceEditFragment placeEditFragment = (PlaceEditFragment) fragment;
            // An empty rule string is added directly, and the dialog's join choice is passed along
            // unchanged.
            placeEditFragment.onRuleAdded("", join);
        }
    }

    @Override
    public void onEditRule(int index, String rule, boolean joined) {
        // Stored before leaving so that onActivityResult knows which row the edited rule replaces.
        rowIndex = index;
        Intent intent = new Intent(this, RuleEditActivity.class);
        intent.putExtra(RULE_STR, rule);
        intent.putExtra(RULE_JOINED, joined);
        startActivityForResult(intent, EDIT_RULE_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(ROW_INDEX, rowIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADD_RULE_REQUEST: {
                // Cancelled results are ignored. The join flag defaults to false when
                // RuleEditActivity sets no JOIN_TYPE extra.
                if (resultCode == RESULT_OK) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);
                    if (fragment != null) {
                        PlaceEditFragment placeEditFragment = (PlaceEditFragment) fragment;
                        placeEditFragment.onRuleAdded(data.getStringExtra(RULE_STR),
                                data.getBooleanExtra(RuleEditActivity.JOIN_TYPE, false));
                    }
                }
                break;
            }
            case EDIT_RULE_REQUEST: {
                if (resultCode == RESULT_OK) {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(PLACE_EDIT);
                    if (fragment != null) {
                        PlaceEditFragment placeEditFragment = (PlaceEditFragment) fragment;
                        placeEditFragment.onRuleEdited(rowIndex, data.getStringExtra(RULE_STR), data.getBooleanExtra(RuleEditActivity.JOIN_TYPE, false));
                    }
                }
                break;
            }
        }
    }

    /**
     * Dialog that asks whether a manual rule is of the join type. It holds the host activity only
     * while attached, and each click handler checks for null in case the dialog outlives it.
     */
    public static class RuleTypeDialog extends OkCancelDialog {

        private PlaceEditActivity activity;

        public RuleTypeDialog() {
            layout = R.layout.dialog_rule_type;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = (PlaceEditActivity) activity;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            activity = null;
        }

        @Override
        protected void prepareDialog(AlertDialog.Builder builder) {
            positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads the join radio button from the dialog's own view at click time and
                    // hands the choice to the activity.
                    boolean join = ((RadioButton) ((AlertDialog) dialog).findViewById(R.id.joinType)).isChecked();
                    if (activity != null) {
                        activity.onAddRuleManual(join);
                    }
                    dialog.dismiss();
                }
            };
            // The Help button opens RuleTypeHelpActivity. Clicking a builder-set AlertDialog
            // button also dismisses the dialog by default.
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
