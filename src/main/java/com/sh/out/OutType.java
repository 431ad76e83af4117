/*
 * The output formats that OutFactory maps to exporters.
 */
package com.sh.out;

public enum OutType {

    LUA, CSV, JAVA, JSON
}
