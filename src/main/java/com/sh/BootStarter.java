/*
 * Command-line entry point. It parses options with Apache Commons CLI and copies any given
 * directories into the mutable static paths of GlobalConstants. It then installs a 10-thread pool
 * in the ExecutorUtil singleton, runs ExcelDataGenerator.start on the calling thread, and shuts
 * the pool down after start returns. The paths must be set before start, because start reads the
 * input directory from GlobalConstants rather than taking it as an argument.
 */
package com.sh;

import com.sh.generator.ExcelDataGenerator;
import com.sh.log.Logger;
import com.sh.util.ExecutorUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class BootStarter {
    /**
     * Filled once by the static block below, before main runs, and shared by parsing and the usage
     * printout.
     */
    private static Options options = new Options();
    private static final String help = "help";
    /**
     * Each constant is the literal switch name, so the input is given as -i <dir> and the outputs
     * as -o_json <dir>, -o_csv <dir> and so on.
     */
    private static final String excel_input = "i";
    private static final String json_out = "o_json";
    private static final String csv_out = "o_csv";
    private static final String lua_out = "o_lua";
    private static final String java_out = "o_java";
    private static final String const_out = "o_const";

    static {
        // Only help is a flag. Every other option takes one value, and parsing fails with a
        // ParseException if that value is missing.
        options.addOption(help, false, "Usage guide. Example:-i D:\\excel");
        options.addOption(excel_input, true, "Excel files directory.");
        options.addOption(json_out, true, "Json data out directory.");
        options.addOption(csv_out, true, "Csv data out directory.");
        options.addOption(lua_out, true, "Lua data out directory.");
        options.addOption(java_out, true, "Java data out directory.");
        options.addOption(const_out, true, "Const data out directory.");
    }

    public static void main(String[] args) {
        try {
            CommandLine cmd = new DefaultParser().parse(options, args);
            // Printing help does not stop the run; generation still follows with whatever other
            // options were given.
            if(cmd.hasOption(help)) {
                showUsageGuide();
            }
            // An absent option keeps its default; for example, without -i the input stays the
            // working directory plus /excel.
            if(cmd.hasOption(excel_input)) {
                GlobalConstants.EXCEL_FILES_PATH = cmd.getOptionValue(excel_input);
            }
            if(cmd.hasOption(json_out)) {
                GlobalConstants.GENERATE_JSON_OUT_DIRECTORY = cmd.getOptionValue(json_out);
            }
            if(cmd.hasOption(csv_out)) {
                GlobalConstants.GENERATE_CSV_OUT_DIRECTORY = cmd.getOptionValue(csv_out);
            }
            if(cmd.hasOption(lua_out)) {
                GlobalConstants.GENERATE_LUA_OUT_DIRECTORY = cmd.getOptionValue(lua_out);
            }
            if(cmd.hasOption(java_out)) {
                GlobalConstants.GENERATE_JAVA_OUT_DIRECTORY = cmd.getOptionValue(java_out);
            }
            if(cmd.hasOption(const_out)) {
                GlobalConstants.GENERATE_CONSTANTS_OUT_DIRECTORY = cmd.getOptionValue(const_out);
            }

            // The pool is installed before generation and shut down only once start has returned.
            ExecutorService executorService = Executors.newScheduledThreadPool(10);
            ExecutorUtil.getInstance().setExecutorService(executorService);
            ExcelDataGenerator.start();
            ExecutorUtil.getInstance().shutdown();

            Logger.sys.info("Package Complete!");
        }catch (ParseException e) {
            // An unknown option or a missing value ends up here: usage is printed and nothing is
            // generated.
            Logger.sys.error("param error",e);
            showUsageGuide();
        }

    }

    private static void showUsageGuide() {
        HelpFormatter formatter = new HelpFormatter();
        // The literal help is used as the command name in the printed usage line.
        formatter.printHelp(help, options);
    }

}
