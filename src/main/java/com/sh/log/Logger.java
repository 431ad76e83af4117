/*
 * Static wrappers around one SLF4J logger; the single-string overloads prefix the text with its
 * level name, so the level shows in the message itself.
 */
package com.sh.log;

import org.slf4j.LoggerFactory;

public class Logger {
    public static final org.slf4j.Logger sys = LoggerFactory.getLogger(Logger.class);

    public static void info(String txt) {
        sys.info("INFO: " + txt);
    }

    public static void debug(String txt) {
        sys.debug("DEBUG: " + txt);
    }

    public static void warn(String txt) {
        sys.warn("WARN: " + txt);
    }

    public static void error(String txt) {
        sys.error("ERROR: " + txt);
    }

    public static void error(Exception e) {
        // Logs an empty message, so only the exception and its stack trace carry information.
        sys.error("", e);
    }

    public static void error(String txt, Exception e) {
        // Unlike the one-string overloads, this text gets no level prefix.
        sys.error(txt, e);
    }
}
