/*
 * Checked exception carrying the message of a failed check or lookup.
 */
package com.sh.match;

public class MatchException extends Exception{

    public MatchException(String s) {
        super(s);
    }

}
