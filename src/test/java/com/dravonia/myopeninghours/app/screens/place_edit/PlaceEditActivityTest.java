/*
 * Drives the place editor, opened from the home screen's add button as a user would open it. The
 * tests cover refusing to save an empty name or invalid hours, keeping the opening hours text and
 * its per-rule rows in step both ways, adding a tag through the new-tag dialog, and the two help
 * buttons. Dialogs are found by fragment tag in the editor fragment's child fragment manager.
 * Stored rows are counted through the app's content provider after work that runs in the
 * background.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.screens.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.dravonia.myopeninghours.app.screens.Screens.click;
import static com.dravonia.myopeninghours.app.screens.Screens.count;
import static com.dravonia.myopeninghours.app.screens.Screens.dialogTexts;
import static com.dravonia.myopeninghours.app.screens.Screens.screenTexts;
import static com.dravonia.myopeninghours.app.screens.Screens.startNext;
import static com.dravonia.myopeninghours.app.screens.Screens.type;
import static com.dravonia.myopeninghours.app.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceEditActivityTest {

    private PlaceEditActivity edit;
    private Fragment fragment;

    @Before
    public void openEditorFromPlacesPage() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Clicking the add button makes home send the editor's intent, and startNext builds the
        // editor from that same intent.
        click(home.get().findViewById(R.id.items_fab));
        edit = startNext(home, PlaceEditActivity.class).get();
        fragment = edit.getSupportFragmentManager().findFragmentByTag("place_edit");
    }

    @Test
    public void refusesEmptyNameAndInvalidHoursAndStoresNothing() throws Exception {
        // With every field empty, save shows an alert about the name.
        click(edit.findViewById(R.id.save_tv));
        assertTrue(dialogTexts(fragment, "fragment_alert").contains("The place name must not be empty."));
        ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("fragment_alert")).dismiss();

        type(edit, R.id.nameEditText, "Bakery");
        // "Fx" is no day name, so the parser stops after "Mo-F", as the expected details show.
        type(edit, R.id.ohEditText, "Mo-Fx 99:00");
        click(edit.findViewById(R.id.save_tv));
        // Checking the hours finishes in the background, so the test waits for the error dialog to
        // appear.
        waitUntil(() -> fragment.getChildFragmentManager().findFragmentByTag("save_place_error") != null);
        List<String> dialog = dialogTexts(fragment, "save_place_error");
        assertEquals("Invalid opening hours", dialog.get(0));
        // The full dialog text is the failure message, so a mismatch shows what was displayed.
        assertTrue(dialog.get(1), dialog.get(1).startsWith(
                "The opening hours are not valid. Please correct them before saving.\n\n"
                        + "Technical details:\nMo-F <--- (Unexpected token: \"-\""));
        assertFalse(edit.isFinishing());
        // The editor stays open, and neither a place nor any opening hours row was written.
        assertEquals(0, count("place"));
        assertEquals(0, count("opening_hours"));
    }

    @Test
    public void typedHoursSplitIntoRuleRowsThatComposeTheString() throws Exception {
        final LinearLayout rows = edit.findViewById(R.id.ruleList);
        EditText oh = edit.findViewById(R.id.ohEditText);
        oh.setText("Mo-Fr 08:00-12:00,13:00-17:30; Sa 10:00-14:00 \"short\"");
        // The text is split at "; " into one row per rule, quoted comment included; rows are built
        // asynchronously, hence the wait.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Mo-Fr 08:00-12:00,13:00-17:30", ruleText(rows, 0));
        assertEquals("Sa 10:00-14:00 \"short\"", ruleText(rows, 1));

        ((EditText) rows.getChildAt(1).findViewById(R.id.rule_text)).setText("Sa 09:00-13:00");
        // Editing a single row rewrites the whole opening hours text, joining the rows with "; ".
        assertEquals("Mo-Fr 08:00-12:00,13:00-17:30; Sa 09:00-13:00", oh.getText().toString());

        click(rows.getChildAt(0).findViewById(R.id.rule_delete));
        assertEquals("Sa 09:00-13:00", oh.getText().toString());
        // The missing-hours hint stays hidden while a rule is left.
        assertFalse(edit.findViewById(R.id.missingText).isShown());
        click(rows.getChildAt(0).findViewById(R.id.rule_delete));
        assertEquals("", oh.getText().toString());
        // Deleting the last row empties the text and shows the missing-hours hint.
        assertTrue(edit.findViewById(R.id.missingText).isShown());
    }

    @Test
    public void newTagIsAddedCheckedAfterBlankNameIsRefused() throws Exception {
        click(edit.findViewById(R.id.place_edit_tag_list_add_tag));
        View dialog = fragment.getChildFragmentManager().findFragmentByTag("fragment_new_tag").getView();
        assertEquals("Add tag", dialogTexts(fragment, "fragment_new_tag").get(0));
        // OK with a blank name keeps the dialog open and shows its error.
        click(dialog.findViewById(R.id.okButton));
        assertTrue(dialog.findViewById(R.id.newTagError).isShown());

        ((EditText) dialog.findViewById(R.id.newTagName)).setText("Food");
        click(dialog.findViewById(R.id.okButton));
        final LinearLayout tags = edit.findViewById(R.id.place_edit_tag_list);
        // The new tag row appears after storing, which runs in the background.
        waitUntil(() -> tags.getChildCount() == 1);
        CheckedTextView tag = (CheckedTextView) tags.getChildAt(0);
        assertEquals("Food", tag.getText().toString());
        assertTrue(tag.isChecked());
        // A confirmation text for the saved tag is shown on the screen, and exactly one tag row is
        // stored.
        assertTrue(screenTexts(edit).contains("Tag Food saved"));
        assertEquals(1, count("tag"));
    }

    @Test
    public void helpShowsDaysDialogAndOpensOpeningHoursSpecification() {
        click(edit.findViewById(R.id.daysHelpBtn));
        List<String> dialog = dialogTexts(fragment, "fragment_days_help");
        assertEquals("Days", dialog.get(0));
        assertEquals(edit.getString(R.string.days_help_text), dialog.get(1));

        click(edit.findViewById(R.id.ohHelpBtn));
        // The opening hours help button starts an ACTION_VIEW intent on the specification URL from
        // resources.
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(edit.getString(R.string.oh_help_url)), intent.getData());
    }

    private static String ruleText(LinearLayout rows, int index) {
        return ((EditText) rows.getChildAt(index).findViewById(R.id.rule_text)).getText().toString();
    }
}
