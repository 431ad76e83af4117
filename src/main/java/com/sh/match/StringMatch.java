/*
 * Text matcher: the type and range checks pass any value, and the value check is exact,
 * case-sensitive string equality.
 */
package com.sh.match;

public class StringMatch implements IMatch {

    @Override
    public String matchType(String value) {
        return value;
    }

    @Override
    public boolean matchRange(String value, String minimum, String maximum)
            throws MatchException {
        return true;
    }

    @Override
    public boolean matchValue(String value, String referValue)
            throws MatchException {
        // A null value throws NullPointerException; a null referValue returns false.
        if (value.equals(referValue)) {
            return true;
        }
        return false;
    }
}
