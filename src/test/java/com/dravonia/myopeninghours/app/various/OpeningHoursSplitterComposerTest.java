/*
 * Runs opening-hours strings through OpeningHoursSplitter into Rule objects and back through
 * OpeningHoursComposer. It checks where the splitter cuts a string and which rules it marks as
 * joined. It also checks that composing restores the string and drops blank rules.
 */
package com.dravonia.myopeninghours.app.various;

import com.dravonia.myopeninghours.app.converters.RuleConverter;
import com.dravonia.myopeninghours.app.converters.WeekdaysConverter;
import com.dravonia.myopeninghours.app.entities.Rule;
import com.dravonia.myopeninghours.app.utils.ParserUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OpeningHoursSplitterComposerTest {

    private final OpeningHoursSplitter splitter = new OpeningHoursSplitter(
            new RuleConverter(new WeekdaysConverter(), new ParserUtil()), new ParserUtil());
    private final OpeningHoursComposer composer = new OpeningHoursComposer();

    /**
     * A leading plus marks a joined rule, so one expected list checks both the text and the join
     * flag of every rule.
     */
    private static List<String> describe(List<Rule> rules) {
        List<String> texts = new ArrayList<>();
        for (Rule rule : rules) {
            texts.add((rule.isJoined() ? "+" : "") + rule.getRuleStr());
        }
        return texts;
    }

    @Test
    public void splitsAtSemicolonsOutsideQuotesAndAtCommasBetweenWeekdays() {
        // The semicolon inside the quotes does not split, and the comma between the two times does
        // not either. The comma before Su begins a joined rule, and the trailing semicolon adds no
        // empty rule.
        List<Rule> rules = splitter.ohStringToRules(
                "Mo-Fr 08:00-12:00,13:00-17:30; Sa 10:00-14:00 \"a; b\", Su 10:00-12:00;");
        assertEquals(Arrays.asList("Mo-Fr 08:00-12:00,13:00-17:30", "Sa 10:00-14:00 \"a; b\"",
                "+Su 10:00-12:00"), describe(rules));
        // A string of blanks yields no rules at all.
        assertTrue(splitter.ohStringToRules("  ").isEmpty());
    }

    @Test
    public void composesRulesBackSkippingBlankOnes() {
        String oh = "Mo 10:00-12:00, Tu 08:00-09:00; We off";
        assertEquals(oh, composer.compose(splitter.ohStringToRules(oh)));
        // The blank rules are dropped and the trailing space is trimmed. The first rule kept gets
        // no separator even though it is marked joined, and We off follows with a semicolon.
        assertEquals("Mo 10:00-12:00; We off", composer.compose(Arrays.asList(
                new Rule(" ", false), new Rule("Mo 10:00-12:00 ", true), new Rule("", false),
                new Rule("We off", false))));
    }
}
