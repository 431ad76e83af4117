/*
 * Shared settings for the generator. The non-final path fields hold defaults that BootStarter may
 * overwrite before generation. The other constants fix sheet-name prefixes, header labels, marker
 * values and the zero-based row layout that ExcelDataGenerator reads.
 */
package com.sh;

public class GlobalConstants {

    /**
     * 文档模板路径
     */
    public static final String CONFIG_TEMPLATE_PATH = "vm";

    /**
     * 读取的excel文件路径
     */
    public static String EXCEL_FILES_PATH = System.getProperty("user.dir") + "/excel";

    /**
     * 根据excel表组装生成的json文件的位置
     */
    public static String GENERATE_JSON_OUT_DIRECTORY = "json";

    /**
     * 根据excel表组装生成的csv文件的位置
     */
    public static String GENERATE_CSV_OUT_DIRECTORY = "csv";

    /**
     * 根据excel表组装生成的lua文件的位置
     */
    public static String GENERATE_LUA_OUT_DIRECTORY = "lua";

    /**
     * 根据excel表组装生成的java文件的位置
     */
    public static String GENERATE_JAVA_OUT_DIRECTORY = "java";

    /**
     * 生成的常量文件的位置
     */
    public static String GENERATE_CONSTANTS_OUT_DIRECTORY = "const";

    /**
     * 结束标记
     */
    public static String END = "N";

    /**
     * excel表中需要解析的数据表以cfg_开头
     */
    public static final String DATA = "cfg_";


    //excel表中需要解析的常量表以const_开头
    public static final String STATIC = "const_";

    /**
     * Combined with STATIC, sheet names starting with c_const_ or s_const_ skip the not-null and
     * client/server rows during data-sheet parsing.
     */
    public static final String PREFIX_C = "c_";
    public static final String PREFIX_S = "s_";

    //-------------------------------
    public static final String NAME = "field";
    /**
     * These are labels matched in a data sheet's constant-definition row. The field label selects
     * the rows that yield constants, the value label picks the column whose type is recorded, and
     * type is appended as the last constant key.
     */
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    public static final String COMMENT = "desp";

    public static final String CLIENT_TYPE = "c";
    public static final String SERVER_TYPE = "s";
    public static final String BOTH = "sc";

    //是否空标记
    public static final String MARK_BLANK_DEFAULT = "y";//可以为空（默认）
    public static final String MARK_BLANK = "n";        //不可以为空

    //--------------------------------

    public static final int COMMENT_LINE = 1;
    /**
     * Row indices are zero-based, as passed to getRow. So FIELD_LINE 4 is the fifth sheet row and
     * DATA_START 9 is the tenth; indices 0 and 8 are never read for data sheets.
     */
    public static final int NOTNULL_MARK = 2;
    public static final int CHECK_RULE = 3;
    public static final int FIELD_LINE = 4;
    public static final int TYPE_LINE = 5;
    public static final int FILE_SPACES = 6;
    public static final int CONST_DEFINE = 7;
    public static final int DATA_START = 9;

    //静态表固定模式
    public static final int MOVE_CELLS = 1;
    /**
     * Constant sheets use a fixed layout: keys on row 0, types on row 1, comments on row 2 and
     * data from row 3.
     */
    public static final int CONST_KEY_LINE = 0;
    public static final int CONST_TYPE_LINE = 1;
    public static final int CONST_COMMON_LINE = 2;
    public static final int CONST_DATA_LINE = 3;
}
