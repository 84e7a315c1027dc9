/*
 * Robolectric tests drive the place, rule and interval editors by clicking views and reading their
 * texts. Started activities are not launched by themselves, so open pops the next started intent
 * from the parent's shadow, checks its class and builds the child from it. returnResult then feeds
 * the child's result back to the parent. Nearly every helper idles the main looper, so posted work
 * has run before the next step. Each test ends by checking the rule rows and the opening-hours
 * text of the editor it returned to.
 */
package com.dravonia.myopeninghours.app.activities;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rule editor's jobs, from the place editor opened by the home screen's add button.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleEditorTest {

    // Butter Knife's click listeners stay disabled until the main looper has run once more.
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A missing id makes findViewById return null, and the click then fails with a
     * NullPointerException.
     */
    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so calls must follow the
     * starts one by one and in order. If nothing was started, it returns null and getComponent
     * throws.
     */
    private static Intent started(Activity activity, Class<? extends Activity> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup() takes the new activity through create, start and resume and makes it visible, so its
     * views can be clicked at once.
     */
    private static <T extends Activity> T open(Activity from, Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass, started(from, activityClass)).setup().get();
    }

    /**
     * receiveResult matches child.getIntent(), the intent the child was built from, against the
     * parent's startActivityForResult calls to find the request code. It then delivers the child's
     * result code and intent to onActivityResult, so the child must have called setResult before
     * this.
     */
    private static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The home screen's add button starts the place editor on its first page, and open asserts
     * that class.
     */
    private static PlaceEditActivity openPlaceEditor() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.items_fab);
        return open(home, PlaceEditActivity.class);
    }

    /**
     * The picker view opens a TimePickerDialog. updateTime sets it, and the positive button
     * reports the time to the editor, e.g. 8 and 30 are shown as 08:30.
     */
    private static void pickTime(Activity intervalEditor, int pickerId, int hour, int minute) {
        click(intervalEditor, pickerId);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * index picks the row in the list, and id picks the view inside that row.
     */
    private static View row(LinearLayout list, int index, int id) {
        return list.getChildAt(index).findViewById(id);
    }

    /**
     * The snackbar's text view carries the design library's id, so it is found from the activity
     * like any other view.
     */
    private static String snackbarText(Activity activity) {
        return text(activity, android.support.design.R.id.snackbar_text);
    }

    @Test
    public void addRuleWithDaysIntervalAndJoinedType() {
        PlaceEditActivity placeEditor = openPlaceEditor();
        click(placeEditor, R.id.addRule);
        RuleEditActivity ruleEditor = open(placeEditor, RuleEditActivity.class);
        // Every day followed by reset checks that reset clears the days. Working days plus a tap
        // on the Saturday label then give the Mo-Sa asserted below.
        click(ruleEditor, R.id.everyDayButton);
        click(ruleEditor, R.id.daysResetButton);
        click(ruleEditor, R.id.workingDaysButton);
        click(ruleEditor, R.id.saturdayTextView);
        click(ruleEditor, R.id.addInterval);
        IntervalEditActivity intervalEditor = open(ruleEditor, IntervalEditActivity.class);
        // 8:30 and 17:00 become the zero-padded range 08:30-17:00, and the comment is appended in
        // double quotes.
        pickTime(intervalEditor, R.id.fromTimePicker, 8, 30);
        pickTime(intervalEditor, R.id.toTimePicker, 17, 0);
        ((EditText) intervalEditor.findViewById(R.id.comment)).setText("by phone");
        click(intervalEditor, R.id.okButton);
        returnResult(intervalEditor, ruleEditor);
        // Ticking the join type is what makes the row's joined_text visible below.
        click(ruleEditor, R.id.joinType);
        click(ruleEditor, R.id.ok_tv);
        returnResult(ruleEditor, placeEditor);

        LinearLayout rules = placeEditor.findViewById(R.id.ruleList);
        assertEquals(1, rules.getChildCount());
        assertEquals("Mo-Sa 08:30-17:00 \"by phone\"", ((TextView) row(rules, 0, R.id.rule_text)).getText().toString());
        assertEquals(View.VISIBLE, row(rules, 0, R.id.joined_text).getVisibility());
        // With one rule, the whole opening-hours field equals that rule's text.
        assertEquals("Mo-Sa 08:30-17:00 \"by phone\"", text(placeEditor, R.id.ohEditText));
    }

    @Test
    public void editRuleFilledFromRowAndRefuseUnreadableRule() {
        PlaceEditActivity placeEditor = openPlaceEditor();
        // The positive button of the rule type dialog adds an empty, editable rule row at index 0.
        click(placeEditor, R.id.addRuleManual);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        LinearLayout rules = placeEditor.findViewById(R.id.ruleList);
        EditText ruleText = (EditText) row(rules, 0, R.id.rule_text);
        ruleText.setText("Tu-Th 08:00-12:00,13:00-17:00");

        click(row(rules, 0, R.id.rule_edit));
        RuleEditActivity ruleEditor = open(placeEditor, RuleEditActivity.class);
        // The row's text fills the editor: the range Tu-Th checks Wednesday but not Monday, and
        // the two comma-separated intervals give two interval rows.
        assertTrue(((CheckBox) ruleEditor.findViewById(R.id.wednesdayCheckbox)).isChecked());
        assertFalse(((CheckBox) ruleEditor.findViewById(R.id.mondayCheckbox)).isChecked());
        assertEquals(2, ((LinearLayout) ruleEditor.findViewById(R.id.intervalList)).getChildCount());
        click(ruleEditor, R.id.mondayCheckbox);
        click(ruleEditor, R.id.ok_tv);
        returnResult(ruleEditor, placeEditor);
        // Saving an edited rule replaces its row instead of adding one. Monday joins the
        // contiguous range, so Tu-Th becomes Mo-Th.
        assertEquals(1, rules.getChildCount());
        assertEquals("Mo-Th 08:00-12:00,13:00-17:00", text(placeEditor, R.id.ohEditText));

        ruleText.setText("Mo-Fr sometimes");
        click(row(rules, 0, R.id.rule_edit));
        ruleEditor = open(placeEditor, RuleEditActivity.class);
        // The editor still opens for an unreadable rule. The extra idle lets the posted snackbar
        // appear before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ruleEditor.getString(R.string.rule_invalid_or_unsupported), snackbarText(ruleEditor));
    }

    @Test
    public void addAndEditIntervals() {
        PlaceEditActivity placeEditor = openPlaceEditor();
        click(placeEditor, R.id.addRule);
        RuleEditActivity ruleEditor = open(placeEditor, RuleEditActivity.class);
        LinearLayout intervals = ruleEditor.findViewById(R.id.intervalList);
        // The manual interval row gets focus, and closedText hides once the list is not empty.
        click(ruleEditor, R.id.addIntervalManual);
        EditText intervalText = (EditText) row(intervals, 0, R.id.rule_text);
        assertTrue(intervalText.hasFocus());
        assertEquals(View.GONE, ruleEditor.findViewById(R.id.closedText).getVisibility());

        intervalText.setText("10:00-24:00");
        click(row(intervals, 0, R.id.rule_edit));
        IntervalEditActivity intervalEditor = open(ruleEditor, IntervalEditActivity.class);
        // 24:00 is kept as written, not wrapped to 00:00.
        assertEquals("24:00", text(intervalEditor, R.id.toTimePicker));
        // Only the start is changed, so the end stays 24:00 in the result below.
        pickTime(intervalEditor, R.id.fromTimePicker, 9, 15);
        ((EditText) intervalEditor.findViewById(R.id.comment)).setText("last entry 23:30");
        click(intervalEditor, R.id.okButton);
        returnResult(intervalEditor, ruleEditor);
        assertEquals("09:15-24:00 \"last entry 23:30\"", intervalText.getText().toString());

        intervalText.setText("sunrise-sunset");
        click(row(intervals, 0, R.id.rule_edit));
        intervalEditor = open(ruleEditor, IntervalEditActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(intervalEditor.getString(R.string.interval_invalid_or_unsupported), snackbarText(intervalEditor));
        // After an unreadable interval only the start gets set here, so OK shows the
        // times_must_be_set dialog instead of returning.
        pickTime(intervalEditor, R.id.fromTimePicker, 6, 0);
        click(intervalEditor, R.id.okButton);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(intervalEditor.getString(R.string.times_must_be_set),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());

        // Deleting the last interval empties the list and shows closedText again.
        click(row(intervals, 0, R.id.rule_delete));
        assertEquals(0, intervals.getChildCount());
        assertEquals(View.VISIBLE, ruleEditor.findViewById(R.id.closedText).getVisibility());
    }

    @Test
    public void addEmptyRuleThroughRuleTypeDialogAndOpenHelp() {
        PlaceEditActivity placeEditor = openPlaceEditor();
        click(placeEditor, R.id.addRuleManual);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The join type can also be chosen in the dialog, and the new row is then marked joined
        // and focused.
        click(dialog.findViewById(R.id.joinType));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        LinearLayout rules = placeEditor.findViewById(R.id.ruleList);
        assertEquals(1, rules.getChildCount());
        assertEquals(View.VISIBLE, row(rules, 0, R.id.joined_text).getVisibility());
        assertTrue(row(rules, 0, R.id.rule_text).hasFocus());

        click(placeEditor, R.id.addRuleManual);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        // started consumes the help intent, so the next open reads the rule editor's intent, not
        // this one.
        started(placeEditor, RuleTypeHelpActivity.class);
        click(placeEditor, R.id.addRule);
        RuleEditActivity ruleEditor = open(placeEditor, RuleEditActivity.class);
        click(ruleEditor, R.id.ruleTypeHelpBtn);
        RuleTypeHelpActivity help = open(ruleEditor, RuleTypeHelpActivity.class);
        // The help opened from the rule editor shows its about_container.
        assertTrue(help.findViewById(R.id.about_container).isShown());
    }
}
