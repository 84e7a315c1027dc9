/*
 * Builds the home screen and checks that it shows exactly two tabs, Places then Tags, titled from
 * the app's string resources, and a visible add button.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.support.design.widget.TabLayout;

import com.dravonia.myopeninghours.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsPlacesAndTagsTabsAndAddButton() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.places), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tags), tabs.getTabAt(1).getText().toString());
        // The add button is the floating one that Screens.createPlace clicks to open the place
        // editor.
        assertTrue(activity.findViewById(R.id.items_fab).isShown());
    }
}
