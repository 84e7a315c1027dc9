/*
 * Checks that TagFilterManager's string form round-trips a set of tag ids, and that a string which
 * fails to parse throws and leaves the set unchanged.
 */
package com.dravonia.myopeninghours.app.various;

import com.google.common.collect.ImmutableSet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TagFilterManagerTest {

    @Test
    public void stringFormRoundTripsAndABadStringChangesNothing() {
        TagFilterManager manager = new TagFilterManager();
        manager.toggleTag(3L);
        manager.toggleTag(12L);
        String str = manager.toStr();

        TagFilterManager restored = new TagFilterManager();
        restored.fromStr(str);
        assertEquals(ImmutableSet.of(3L, 12L), restored.getFilteredTags());

        try {
            // The x is not a number, so parsing throws, and the assertion in the catch shows the
            // earlier tags 3 and 12 survive.
            restored.fromStr("5;x");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(ImmutableSet.of(3L, 12L), restored.getFilteredTags());
        }

        // The string of an empty manager clears the tags restored before.
        restored.fromStr(new TagFilterManager().toStr());
        assertTrue(restored.isEmpty());
    }
}
