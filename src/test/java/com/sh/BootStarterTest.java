/*
 * Runs BootStarter's main with the help option or an unknown one and checks that the option list
 * is printed to standard output. Each run first points every folder in the shared GlobalConstants
 * statics under target/usage. It then captures System.out in memory and restores it afterwards.
 */
package com.sh;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BootStarterTest {

    /**
     * Returns everything main printed for the given single option.
     */
    private static String usage(String option) {
        // The help run goes on to generate, so every folder points under target/.
        GlobalConstants.EXCEL_FILES_PATH = "target/usage";
        GlobalConstants.GENERATE_CSV_OUT_DIRECTORY = "target/usage";
        GlobalConstants.GENERATE_JSON_OUT_DIRECTORY = "target/usage";
        GlobalConstants.GENERATE_LUA_OUT_DIRECTORY = "target/usage";
        GlobalConstants.GENERATE_JAVA_OUT_DIRECTORY = "target/usage";
        GlobalConstants.GENERATE_CONSTANTS_OUT_DIRECTORY = "target/usage";
        // The real stream is kept and restored in finally, so an exception from main still leaves
        // later tests printing to the console.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            BootStarter.main(new String[]{option});
        } finally {
            System.setOut(console);
        }
        // The bytes are decoded with the platform charset, the same one the capturing PrintStream
        // used to encode them.
        return printed.toString();
    }

    @Test
    public void helpPrintsTheOptions() {
        String usage = usage("-help");
        // The whole output is the failure message, so a missing option line shows what was printed
        // instead.
        assertTrue(usage, usage.contains("-i <arg>") && usage.contains("-o_json <arg>") && usage.contains("-o_const <arg>"));
    }

    @Test
    public void badOptionPrintsTheOptions() {
        // An unrecognised option also ends in the same option list.
        String usage = usage("-bad");
        assertTrue(usage, usage.contains("-o_csv <arg>"));
    }
}
