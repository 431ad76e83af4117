/*
 * The workbook has two data sheets and one const sheet. The generator runs once for the whole
 * class with every GlobalConstants folder pointing into a temporary folder, and the tests then
 * read the CSV, JSON, Lua, Java and constants files it wrote. Two tests instead start BootStarter
 * in a child JVM to see its exit status after a failed cell check and after an unwritable output
 * folder. All other tests read the shared output, so they rely on generate having finished first.
 */
package com.sh.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sh.GlobalConstants;
import com.sh.util.ExecutorUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.tools.ToolProvider;

import org.apache.poi.util.IOUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Builds one workbook and runs the generator on it as BootStarter does, then reads every export.
 */
public class ExcelDataGeneratorTest {
    /**
     * The class rule creates the temporary folder before generate and deletes it after the last
     * test, so all tests share one tree.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static File excel;
    private static File out;

    @BeforeClass
    public static void generate() throws Exception {
        // The workbook goes into excel/sub while the input path is excel, so the generator reaches
        // it only by searching subfolders.
        excel = folder.newFolder("excel", "sub");
        XSSFWorkbook workbook = new XSSFWorkbook();
        // Row positions matter: index 0 is left out, rows 1 to 7 hold the headers named in column
        // A, row 8 is empty and data starts at row 9. The const row "value", "field", "desp" makes
        // id the value, key the name and name the comment, giving ITEM_SWORD = 1. The second data
        // row has no reward or count.
        addSheet(workbook, "cfg_item", new Object[][]{
                {},
                {"desp", "编号", "常量名", "名字", "价格", "奖励", "服务端", "客户端", "数量"},
                {"mark", "n"},
                {"rule", "range(1，100)", null, null, null, null, null, null, "enum(5，6)"},
                {"field", "id", "key", "name", "price", "reward", "server_only", "client_only", "count", "N"},
                {"type", "int", "string", "string", "float", "userdata", "string", "string", "int"},
                {"cs", "sc", "sc", "sc", "sc", "sc", "s", "c", "sc"},
                {"const", "value", "field", "desp"},
                {},
                {null, 1, "ITEM_SWORD", "sword,sharp", 1.5, "1|2|\"x\"&3|4", "srv1", "cli1", 5},
                {null, 2, "ITEM_SHIELD", "shield", 0.0001, null, "srv2", "cli2"}});
        // Here the const row order differs: key gives the name and text the value, so the constant
        // is TIP_HELLO = "hello".
        addSheet(workbook, "cfg_tip", new Object[][]{
                {},
                {"desp", "键", "文本", "说明"},
                {"mark"},
                {"rule"},
                {"field", "key", "text", "note", "N"},
                {"type", "string", "string", "string"},
                {"cs", "sc", "sc", "sc"},
                {"const", "field", "value", "desp"},
                {},
                {null, "TIP_HELLO", "hello", "问候"}});
        // A const sheet has its own layout: three header rows, then one constant per row as name,
        // value, Java type and comment. This covers the int, string, float and long cases checked
        // in javaConstantsComeFromTheConstRow.
        addSheet(workbook, "const_game", new Object[][]{
                {"key", "field", "value", "type", "desp"},
                {"type", "string", "string", "string", "string"},
                {"desp", "名", "值", "类型", "说明"},
                {null, "MAX_LEVEL", 99, "int", "最高等级"},
                {null, "GAME_NAME", "hero", "string", "名字"},
                {null, "SPEED", 1.5, "float", "速度"},
                {null, "MAX_GOLD", 100000, "long", "金币上限"}});
        // The file name config.xlsx reappears in the first line of each Lua file.
        try (FileOutputStream stream = new FileOutputStream(new File(excel, "config.xlsx"))) {
            workbook.write(stream);
        }

        out = folder.newFolder("out");
        // These statics are global and stay set after this class, for any later code in the same
        // JVM.
        GlobalConstants.EXCEL_FILES_PATH = excel.getParent();
        GlobalConstants.GENERATE_CSV_OUT_DIRECTORY = new File(out, "csv").getPath();
        GlobalConstants.GENERATE_JSON_OUT_DIRECTORY = new File(out, "json").getPath();
        GlobalConstants.GENERATE_LUA_OUT_DIRECTORY = new File(out, "lua").getPath();
        GlobalConstants.GENERATE_JAVA_OUT_DIRECTORY = new File(out, "java").getPath();
        GlobalConstants.GENERATE_CONSTANTS_OUT_DIRECTORY = new File(out, "const").getPath();
        // The pool is handed to ExecutorUtil before start and shut down through it afterwards.
        // awaitTermination then waits up to one minute, so the files are complete before any test
        // reads them.
        ExecutorService executorService = Executors.newScheduledThreadPool(10);
        ExecutorUtil.getInstance().setExecutorService(executorService);
        ExcelDataGenerator.start();
        ExecutorUtil.getInstance().shutdown();
        executorService.awaitTermination(1, TimeUnit.MINUTES);
    }

    /**
     * An empty array creates no row at its index and a null entry creates no cell, so array
     * indexes stay the sheet's zero-based rows and columns. Numbers become numeric cells holding
     * doubles, so 1 is stored as 1.0; every other entry must be a String.
     */
    private static void addSheet(XSSFWorkbook workbook, String name, Object[][] rows) {
        XSSFSheet sheet = workbook.createSheet(name);
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].length == 0) {
                continue;
            }
            XSSFRow row = sheet.createRow(i);
            for (int j = 0; j < rows[i].length; j++) {
                if (rows[i][j] instanceof Number) {
                    row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
                } else if (rows[i][j] != null) {
                    row.createCell(j).setCellValue((String) rows[i][j]);
                }
            }
        }
    }

    /**
     * Runs BootStarter in its own JVM on the folder, every export under a new folder except the
     * broken one, which points below a plain file; returns the exit status and the output.
     */
    private static Object[] run(File input, String brokenOption) throws Exception {
        // Each call gets its own folder. The plain file puts the broken option's path, such as
        // dir/file/-o_csv, under a file, so that path cannot be created as a folder.
        File dir = folder.newFolder();
        File plainFile = new File(dir, "file");
        plainFile.createNewFile();
        // Runs the same java binary and classpath in a child process, so BootStarter's exit status
        // can be read as the process result.
        List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "com.sh.BootStarter", "-i", input.getPath()));
        for (String option : new String[]{"-o_csv", "-o_json", "-o_lua", "-o_java", "-o_const"}) {
            command.add(option);
            // Every output goes to a folder named after its option, for example dir/-o_json.
            command.add(new File(option.equals(brokenOption) ? plainFile : dir, option).getPath());
        }
        // Standard error is merged into standard output, and the stream is read to its end before
        // waitFor. This keeps the child from blocking on a full pipe and puts both kinds of
        // message in the returned text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        IOUtils.copy(process.getInputStream(), output);
        // The status is an Integer, which is why callers compare it to 1 with assertEquals.
        return new Object[]{process.waitFor(), output.toString("UTF-8")};
    }

    private static String read(String path) throws Exception {
        // Paths are relative to the shared output folder and decoded as UTF-8, matching how
        // FileUtil writes.
        return new String(Files.readAllBytes(new File(out, path).toPath()), StandardCharsets.UTF_8);
    }

    private static int compile(String dir) {
        List<String> paths = new ArrayList<>();
        for (File file : new File(out, dir).listFiles()) {
            paths.add(file.getPath());
        }
        // Compiles every file in the folder with the system compiler; 0 means success, and with no
        // -d option the class files are written beside the sources.
        return ToolProvider.getSystemJavaCompiler().run(null, null, null, paths.toArray(new String[0]));
    }

    @Test
    public void aFailedCheckEndsTheRunWithStatusOneNamingTheCell() throws Exception {
        File bad = folder.newFolder("bad");
        XSSFWorkbook workbook = new XSSFWorkbook();
        // One int column limited to the range 1 to 100, and a single data row at index 9 holding
        // 500; there is no const row.
        addSheet(workbook, "cfg_bad", new Object[][]{
                {}, {"desp", "编号"}, {"mark", "n"}, {"rule", "range(1，100)"}, {"field", "id", "N"}, {"type", "int"}, {"cs", "sc"},
                {}, {}, {null, 500}});
        try (FileOutputStream stream = new FileOutputStream(new File(bad, "bad.xlsx"))) {
            workbook.write(stream);
        }
        Object[] run = run(bad, null);
        assertEquals(run[1].toString(), 1, run[0]);
        // The message gives the sheet name, the one-based row and the column letter: index 9
        // becomes row 10, and column index 1 becomes B.
        assertTrue(run[1].toString(), run[1].toString().contains("(cfg_bad)10 行，B 列"));
    }

    @Test
    public void aFailedWriteEndsTheRunWithStatusOne() throws Exception {
        // The input is the excel folder holding sub, as in generate; a broken CSV folder and a
        // broken Java folder each end the run with status 1.
        assertEquals(1, run(excel.getParentFile(), "-o_csv")[0]);
        assertEquals(1, run(excel.getParentFile(), "-o_java")[0]);
    }

    @Test
    public void csvHasTheServerColumns() throws Exception {
        // Only the "sc" and "s" columns appear. The half-width comma in "sword,sharp" is written
        // as a full-width one, so it cannot split the row. The missing reward stays empty, the
        // missing int count becomes 0, and 0.0001 keeps its plain decimal form.
        assertEquals(Arrays.asList(
                "id,key,name,price,reward,server_only,count",
                "1,ITEM_SWORD,sword，sharp,1.5,1|2|\"x\"&3|4,srv1,5",
                "2,ITEM_SHIELD,shield,0.0001,,srv2,0"),
                Files.readAllLines(new File(out, "csv/CfgItem.csv").toPath(), StandardCharsets.UTF_8));
    }

    @Test
    public void jsonHasOneObjectPerRow() throws Exception {
        // JSON keys are the field names in camel case, so server_only becomes serverOnly, and the
        // missing count is "0" as in the CSV.
        JSONArray rows = JSON.parseArray(read("json/CfgItem.json"));
        assertEquals(2, rows.size());
        assertEquals(new HashSet<>(Arrays.asList("id", "key", "name", "price", "reward", "serverOnly", "count")),
                rows.getJSONObject(0).keySet());
        assertEquals("srv1", rows.getJSONObject(0).getString("serverOnly"));
        assertEquals("0", rows.getJSONObject(1).getString("count"));
    }

    @Test
    public void luaDataHasTheClientColumns() throws Exception {
        // Lua takes the "sc" and "c" columns. Userdata splits on & into groups and on | into
        // items, so 1|2|"x"&3|4 becomes {{1,2,"x"},{3,4}}. Unlike the CSV and JSON output, the
        // second row leaves out the missing reward and count.
        String lua = read("lua/cfg_item.lua");
        assertTrue(lua, lua.startsWith("-- config.xlsx: 2 rows\nlocal cfg_item = {\n"));
        assertTrue(lua, lua.contains("\t{id = 1, key = \"ITEM_SWORD\", name = \"sword，sharp\", price = 1.5, "
                + "reward = {{1,2,\"x\"},{3,4}}, clientOnly = \"cli1\", count = 5, },\n"));
        assertTrue(lua, lua.contains("\t{id = 2, key = \"ITEM_SHIELD\", name = \"shield\", price = 0.0001, clientOnly = \"cli2\", },\n"));
        assertTrue(lua, lua.endsWith("}\nreturn cfg_item\n"));
    }

    @Test
    public void luaConstantsComeFromTheConstSheet() throws Exception {
        // Strings are quoted, numbers are written bare, and the desp column becomes a trailing Lua
        // comment, all in sheet order.
        assertEquals("-- config.xlsx\nlocal const_game = {\n"
                + "\tMAX_LEVEL = 99, -- 最高等级\n"
                + "\tGAME_NAME = \"hero\", -- 名字\n"
                + "\tSPEED = 1.5, -- 速度\n"
                + "\tMAX_GOLD = 100000, -- 金币上限\n"
                + "}\nreturn const_game\n", read("lua/const_game.lua"));
    }

    @Test
    public void javaDataClassHasTheServerFields() throws Exception {
        // The class name is the sheet name in Pascal case; the client-only column is absent, and
        // the generated source must compile.
        String java = read("java/CfgItem.java");
        assertTrue(java, java.contains("public class CfgItem {"));
        assertTrue(java, java.contains("\tprivate float price;"));
        assertTrue(java, java.contains("\tpublic String getServerOnly() {\n\t\treturn serverOnly;"));
        assertFalse(java, java.contains("clientOnly"));
        assertEquals(0, compile("java"));
    }

    @Test
    public void javaConstantsComeFromTheConstRow() throws Exception {
        // cfg_item, cfg_tip and const_game give ConstItem, ConstTip and ConstGame; float values
        // get an f suffix and long values an L.
        assertTrue(read("const/ConstItem.java").contains("\tpublic static final int ITEM_SWORD = 1;"));
        assertTrue(read("const/ConstTip.java").contains("\tpublic static final String TIP_HELLO = \"hello\";"));
        assertTrue(read("const/ConstGame.java").contains("\tpublic static final float SPEED = 1.5f;"));
        assertTrue(read("const/ConstGame.java").contains("\tpublic static final long MAX_GOLD = 100000L;"));
        assertEquals(0, compile("const"));
    }
}
