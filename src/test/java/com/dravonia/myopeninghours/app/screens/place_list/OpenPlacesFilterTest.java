/*
 * Checks that OpenPlacesFilter keeps only places that are open, with or without a comment. A
 * subclass of PlaceListItemProcessor reads each row's opening state from the cursor in place of
 * working it out from hours, and puts the state name into the place name so the kept list shows
 * which states passed.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.database.Cursor;
import android.database.MatrixCursor;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OpenPlacesFilterTest {

    /** Gives each row the opening state named in its second column. */
    private static class StateByRow extends PlaceListItemProcessor {
        StateByRow() {
            // The null arguments are never used by the override below, which builds every item
            // from the cursor alone.
            super(null, null, RuntimeEnvironment.getApplication().getResources());
        }

        @Override
        PlaceListItemInfo getPlaceListItemInfo(Cursor cursor, LocalDate date, DateTime dateTime) {
            PlaceOpeningInfo info = new PlaceOpeningInfo(null,
                    PlaceOpeningInfo.OpeningState.valueOf(cursor.getString(1)),
                    "", "", "", -1, null, "");
            // The state's name doubles as the place name so the result names the kept states.
            return new PlaceListItemInfo(cursor.getLong(0), cursor.getString(1), info, "", "");
        }
    }

    @Test
    public void keepsOnlyOpenPlacesWithOrWithoutComment() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "state"});
        long id = 1;
        // One row per opening state, with ids counting up from 1.
        for (PlaceOpeningInfo.OpeningState state : PlaceOpeningInfo.OpeningState.values()) {
            cursor.addRow(new Object[]{id++, state.name()});
        }

        List<String> kept = new ArrayList<>();
        for (PlaceListItemInfo info : new OpenPlacesFilter(new StateByRow())
                .getOpenPlacesInfo(cursor, new LocalDate(), new DateTime())) {
            kept.add(info.getPlaceName());
        }
        // Of all the states, only OPEN and OPEN_WITH_COMMENT are kept, in row order.
        assertEquals(Arrays.asList("OPEN", "OPEN_WITH_COMMENT"), kept);
    }
}
