/*
 * Holds a main method whose body does nothing when run.
 */
package com.sh.check;

public class TT {
    public static void main(String[] args) {
    }

}
