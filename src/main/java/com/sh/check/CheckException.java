/*
 * Checked exception raised when a rule name is unknown or its arguments are malformed.
 */
package com.sh.check;

public class CheckException extends Exception {
    public CheckException(String message) {
        super(message);
    }
}
