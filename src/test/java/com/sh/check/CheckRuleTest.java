/*
 * Exercises the value parsers from MatchFactory and the rule checks from CheckFactory directly,
 * without a workbook. A matcher returns the normalised text or throws MatchException. A check gets
 * a type, a value and a rule argument and returns true or false for the value, and it throws
 * CheckException when the argument itself is malformed.
 */
package com.sh.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sh.match.MatchException;
import com.sh.match.MatchFactory;

import org.junit.Test;

/**
 * The rules behind ExcelUtil's cell checks, through the match and check classes they call.
 */
public class CheckRuleTest {

    @Test
    public void valuesOfTheWrongTypeAreRejected() throws Exception {
        // Each pair is a type name and a value its matcher must reject; reaching fail means the
        // value was accepted.
        String[][] badValues = {{"int", "1.5"}, {"long", "x"}, {"float", "x"}, {"userdata", "1||2"}, {"tablelist", "{1|2}"}, {"double", "1"}};
        for (String[] bad : badValues) {
            try {
                MatchFactory.createMatch(bad[0]).matchType(bad[1]);
                fail(bad[0] + " accepted " + bad[1]);
            } catch (MatchException expected) {
            }
        }
        // An int accepts a whole number written with a fraction part and drops it, so "3.0" yields
        // "3".
        assertEquals("3", MatchFactory.createMatch("int").matchType("3.0"));
        // userdata text that parses is returned unchanged, quotes and separators included.
        assertEquals("1|\"a\"&2", MatchFactory.createMatch("userdata").matchType("1|\"a\"&2"));
    }

    @Test
    public void notNullRejectsBlank() throws Exception {
        ICheck notNull = CheckFactory.createCheck("n");
        // The not-null check reads only the value, so type and rule can be null; whitespace counts
        // as blank but "0" does not.
        assertFalse(notNull.checkRule(null, " ", null));
        assertTrue(notNull.checkRule(null, "0", null));
    }

    @Test
    public void rangeIncludesBothBoundsAndNeedsTwo() throws Exception {
        ICheck range = CheckFactory.createCheck("range");
        // Bounds are split on the full-width comma "，"; with 1，10 both 1 and 10 pass and 11 fails.
        assertTrue(range.checkRule("int", "1", "1，10"));
        assertTrue(range.checkRule("int", "10", "1，10"));
        assertFalse(range.checkRule("int", "11", "1，10"));
        try {
            // A rule argument with a single bound is an error in the rule itself, not a failed
            // value.
            range.checkRule("int", "5", "10");
            fail("one bound accepted");
        } catch (CheckException expected) {
        }
    }

    @Test
    public void enumAcceptsOnlyListedValues() throws Exception {
        ICheck check = CheckFactory.createCheck("enum");
        // Only values listed in the argument pass, for int as for string.
        assertTrue(check.checkRule("int", "2", "1，2，3"));
        assertFalse(check.checkRule("int", "4", "1，2，3"));
        assertTrue(check.checkRule("string", "b", "a，b"));
    }
}
