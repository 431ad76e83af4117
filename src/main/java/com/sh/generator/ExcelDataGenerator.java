/*
 * Reads every .xlsx workbook under the configured input directory with Apache POI. Each sheet
 * whose name contains cfg_ or const_ becomes a SheetData in the static sheetMap, which is keyed by
 * sheet name in insertion order. All workbooks are parsed before the whole map is handed to each
 * available output writer. Data sheets use the multi-row header layout and may also yield a
 * derived constant sheet, while constant sheets use the four-row layout. Every cell is
 * type-converted by ExcelUtil and, outside const_ sheets, checked against its not-null mark and
 * rule.
 */
package com.sh.generator;

import com.sh.GlobalConstants;
import com.sh.bean.SheetData;
import com.sh.log.Logger;
import com.sh.match.StringCover;
import com.sh.out.IOutFile;
import com.sh.out.OutFactory;
import com.sh.out.OutType;
import com.sh.util.ExcelUtil;
import com.sh.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelDataGenerator {

    //excel解析好的数据
    private static Map<String, SheetData> sheetMap = new LinkedHashMap<>();

    /**
     * All files are parsed first and written afterwards. An output failure is logged, and the next
     * output type still runs.
     */
    public static void start() {

        //所有excel文件
        List<File> fileList = FileUtil.findAllChildFiles(GlobalConstants.EXCEL_FILES_PATH);
        //对每一种字符类型的支持初始化
        StringCover.init();
        //解析excel表
        for (File file : fileList) {
            //只读取xlsx文件，跳过临时文件(~$)
            if (!file.getPath().contains("~$") && file.getName().endsWith(".xlsx")) {
                // The ~$ test applies to the whole path, so a directory whose name contains ~$
                // also excludes every file inside it.
                Logger.sys.info("Analysis File:" + file.getPath());
                readExcel(file);
            }
        }
        //生成文件
        for (OutType outType : OutType.values()) {
            // A null instance means there is no writer for that OutType, and it is skipped.
            IOutFile outFile = OutFactory.findOutInstance(outType);
            if (outFile != null) {
                try {
                    // Each writer receives the full map, with data sheets and constant sheets
                    // alike.
                    outFile.write(sheetMap);
                } catch (Exception e) {
                    Logger.sys.error("",e);
                }
            }
        }

    }

    /**
     * A failing workbook is logged and reverted without affecting other workbooks. Sheets from it
     * that were parsed before the failure remain in sheetMap.
     */
    private static void readExcel(final File file) {

        OPCPackage opcPackage = null;
        try {
            // The package is opened read-only; revert in the catch releases it without saving.
            opcPackage = OPCPackage.open(file.getPath(), PackageAccess.READ);
            XSSFWorkbook workbook = new XSSFWorkbook(opcPackage);
            int sheetNum = workbook.getNumberOfSheets();
            for (int i = 0; i < sheetNum; i++) {
                XSSFSheet sheet = workbook.getSheetAt(i);
                //数据表
                if (sheet.getSheetName().contains(GlobalConstants.DATA)) {
                    // Matching uses contains and tests cfg_ first, so a name holding both prefixes
                    // is parsed as a data sheet, and a name holding neither is skipped.
                    readData(sheet, file.getName());
                }
                //常量表
                else if (sheet.getSheetName().contains(GlobalConstants.STATIC)) {
                    readConstSheetData(sheet, file.getName());
                }
            }
            //最后关闭workbook
            workbook.close();
        } catch (Exception e) {
            Logger.sys.error("",e);
            if (opcPackage != null) {
                opcPackage.revert();
            }
        }
    }

    /**
     * Builds a SheetData for a const_ sheet. The key row fixes the column span, and types and
     * comments are read over that span. Each later row whose first key cell is non-blank becomes a
     * list of converted values, keyed by its zero-based row index.
     */
    private static void readConstSheetData(XSSFSheet sheet, String fileName) {
        SheetData sheetData = new SheetData();

        String sheetName = sheet.getSheetName();

        //表头
        List<String> keys = new ArrayList<>();
        List<String> types = new ArrayList<>();
        List<String> comments = new ArrayList<>();

        Map<Integer, List<String>> dataMap = new LinkedHashMap<>();

        int startCellNum = 0;
        int endCellNum = 0;
        //第一行,读取key值
        XSSFRow row1 = sheet.getRow(GlobalConstants.CONST_KEY_LINE);
        if (row1 != null) {
            // The first defined cell of the key row is skipped. If it sits in column A (0),
            // reading starts at column B (1).
            startCellNum = row1.getFirstCellNum() + 1;
            endCellNum = addKeys(startCellNum, row1, keys);
        }
        //第二行，读取type值
        XSSFRow row2 = sheet.getRow(GlobalConstants.CONST_TYPE_LINE);
        if (row2 != null) {
            // Without a key row, start and end are both 0. This loop and every later column loop
            // then read nothing, and data rows are stored as empty lists.
            for (int i = startCellNum; i < endCellNum; i++) {
                XSSFCell cell = row2.getCell(i);
                types.add(ExcelUtil.getTypeByCellValue(cell));
            }
        }
        //第三行读取注释值
        XSSFRow row3 = sheet.getRow(GlobalConstants.CONST_COMMON_LINE);
        if (row3 != null) {
            for (int i = startCellNum; i < endCellNum; i++) {
                XSSFCell cell = row3.getCell(i);
                comments.add(ExcelUtil.cellToStringValue(cell));
            }
        }
        //第四行开始读取数据
        for (int i = GlobalConstants.CONST_DATA_LINE; i <= sheet.getLastRowNum(); i++) {
            XSSFRow row = sheet.getRow(i);
            if (row != null) {
                XSSFCell cell = row.getCell(startCellNum);
                if (cell != null && StringUtils.isNotBlank(cell.toString())) {
                    // getCells re-reads each column's type from the type row. Because this sheet's
                    // name contains const_, it skips the mark and rule checks.
                    Map<Integer, String> cellMap = getCells(GlobalConstants.CONST_TYPE_LINE, sheet, startCellNum, endCellNum, row, fileName, sheetName);
                    List<String> cells = new ArrayList<String>(cellMap.values());
                    dataMap.put(i, cells);
                }
            }
        }

        sheetData.setFileName(fileName);
        sheetData.setSheetName(sheetName);
        sheetData.setKeys(keys);
        sheetData.setTypes(types);
        sheetData.setComments(comments);
        sheetData.setDataMap(dataMap);
        // A later sheet with the same name, from any workbook, replaces this entry but keeps its
        // original position in iteration order.
        sheetMap.put(sheet.getSheetName(), sheetData);
    }

    //读取表的字段内容
    private static void readData(XSSFSheet sheet, String fileName) {
        // Parses a cfg_ data sheet. The key row fixes the column span, then the comment, not-null,
        // rule, type and client/server rows are read over that span. Every row from DATA_START
        // whose first key cell is non-blank is converted and checked through getCells. If the
        // constant-definition row labels any columns, rows with a non-blank field value also feed
        // a second SheetData, which is stored as a constant sheet.
        SheetData sheetData = new SheetData();
        String sheetName = sheet.getSheetName();

        //表头
        List<String> comments = new ArrayList<String>();
        List<String> markNotBlank = new ArrayList<String>();
        List<String> checkRule = new ArrayList<String>();
        List<String> keys = new ArrayList<String>();
        List<String> types = new ArrayList<String>();
        List<String> clientOrServer = new ArrayList<String>();
        //实际值
        Map<Integer, List<String>> dataMap = new LinkedHashMap<>();

        //固定第五行为key值
        int startCellNum = 0;
        int endCellNum = 0;
        XSSFRow row4 = sheet.getRow(GlobalConstants.FIELD_LINE);
        if (row4 != null) {
            // Uses the same span rule as constant sheets: skip the first defined cell, and end one
            // past the last key before the N marker.
            startCellNum = row4.getFirstCellNum() + 1;
            endCellNum = addKeys(startCellNum, row4, keys);
        }
        //读取注释值
        XSSFRow row1 = sheet.getRow(GlobalConstants.COMMENT_LINE);
        if (row1 != null) {
            //不要第一个
            for (int i = startCellNum; i < endCellNum; i++) {
                XSSFCell cell = row1.getCell(i);
                comments.add(ExcelUtil.cellToStringValue(cell));
            }
        }
        //读取不为空标识
        XSSFRow row2 = sheet.getRow(GlobalConstants.NOTNULL_MARK);
        if (row2 != null) {
            // For sheet names starting with c_const_ or s_const_, markNotBlank stays empty.
            if (!sheet.getSheetName().startsWith(GlobalConstants.PREFIX_C + GlobalConstants.STATIC) &&
                    !sheet.getSheetName().startsWith(GlobalConstants.PREFIX_S + GlobalConstants.STATIC)) {
                for (int i = startCellNum; i < endCellNum; i++) {
                    XSSFCell cell = row2.getCell(i);
                    // A missing cell counts as y, which allows blanks.
                    if (cell == null) {
                        markNotBlank.add(GlobalConstants.MARK_BLANK_DEFAULT);
                    } else {
                        markNotBlank.add(ExcelUtil.cellToStringValue(cell));
                    }
                }
            }
        }
        //读取规则行
        XSSFRow row3 = sheet.getRow(GlobalConstants.CHECK_RULE);
        if (row3 != null) {
            for (int i = startCellNum; i < endCellNum; i++) {
                XSSFCell cell = row3.getCell(i);
                checkRule.add(ExcelUtil.cellToStringValue(cell));
            }
        }

        //读取常量
        Map<String, Integer> constMap = new HashMap<>();
        List<String> constKeys = new ArrayList<>();
        Map<Integer, List<String>> constDataMap = new LinkedHashMap<>();
        XSSFRow row7 = sheet.getRow(GlobalConstants.CONST_DEFINE);
        if (row7 != null) {
            // Each non-blank label maps to its column. A repeated label keeps the last column,
            // because HashMap.put replaces the earlier entry.
            for (int i = startCellNum; i < endCellNum; i++) {
                XSSFCell cell = row7.getCell(i);
                String constKey = ExcelUtil.cellToStringValue(cell);
                if (!constKey.trim().equals("")) {
                    constMap.put(constKey, i);
                }
            }
        }
        Integer typeNum = null;
        if (!constMap.isEmpty()) {
            //在excel第8行找到这个value对应的表头在第几列(从0开始)
            typeNum = constMap.get(GlobalConstants.VALUE);
            // keySet and values of the same unchanged HashMap iterate in matching order. So
            // constKeys lines up with the per-row value lists built below, and type comes last to
            // pair with the appended constType.
            constKeys.addAll(constMap.keySet());
            constKeys.add(GlobalConstants.TYPE);
        }

        //读取类型行
        String constType = "int";
        XSSFRow row5 = sheet.getRow(GlobalConstants.TYPE_LINE);
        if (row5 != null) {
            for (int i = startCellNum; i < endCellNum; i++) {
                XSSFCell cell = row5.getCell(i);
                String type = ExcelUtil.getTypeByCellValue(cell);
                types.add(type);
                // constType stays int unless a value label exists within the span. For example,
                // field at column 1 and value at column 3 take the type read at column 3.
                if (typeNum != null && typeNum == i) {
                    constType = type;
                }
            }
        }
        //读取客户端服务端类型行
        XSSFRow row6 = sheet.getRow(GlobalConstants.FILE_SPACES);
        if (row6 != null) {
            //静态表不读取
            if (!sheet.getSheetName().trim().startsWith(GlobalConstants.PREFIX_C + GlobalConstants.STATIC) &&
                    !sheet.getSheetName().trim().startsWith(GlobalConstants.PREFIX_S + GlobalConstants.STATIC)) {
                for (int i = startCellNum; i < endCellNum; i++) {
                    XSSFCell cell = row6.getCell(i);
                    clientOrServer.add(ExcelUtil.cellToStringValue(cell));
                }
            }
        }
        //读取实际数据
        for (int i = GlobalConstants.DATA_START; i <= sheet.getLastRowNum(); i++) {
            XSSFRow row = sheet.getRow(i);
            if (row != null) {
                // The first key column decides whether a row counts; a row that is blank there is
                // skipped even if later cells hold values.
                XSSFCell firstCell = row.getCell(startCellNum);
                if (firstCell != null) {
                    String firstCellValue = firstCell.toString();
                    if (StringUtils.isNotBlank(firstCellValue)) {
                        //获得检测跟转换后的当前行的值
                        Map<Integer, String> cellMap = getCells(GlobalConstants.TYPE_LINE, sheet, startCellNum, endCellNum, row, fileName, sheetName);
                        List<String> cells = new ArrayList<>(cellMap.values());
                        // Keyed by the zero-based sheet row, so key 9 is the tenth sheet row.
                        dataMap.put(i, cells);
                        //此处设置常量数据
                        if (!constMap.isEmpty()) {
                            Integer constFieldNum = constMap.get(GlobalConstants.NAME);
                            if (constFieldNum != null) {
                                // The row joins the constant sheet only when a field column is
                                // labelled and this row's value there is non-blank.
                                String constFieldValue = cellMap.get(constFieldNum);
                                if (StringUtils.isNotBlank(constFieldValue)) {
                                    List<String> constCells = new ArrayList<>();
                                    // Values are taken in constMap.values order, matching
                                    // constKeys. The constType shared by all rows is then appended
                                    // under the type key.
                                    for (Integer constColumn : constMap.values()) {
                                        String value = cellMap.get(constColumn);
                                        constCells.add(value);
                                    }
                                    constCells.add(constType);
                                    constDataMap.put(i, constCells);
                                }
                            }
                        }
                    }
                }
            }
        }

        sheetData.setFileName(fileName);
        sheetData.setSheetName(sheetName);
        sheetData.setComments(comments);
        sheetData.setMarkNotBlank(markNotBlank);
        sheetData.setCheckRule(checkRule);
        sheetData.setKeys(keys);
        sheetData.setTypes(types);
        sheetData.setClientOrServer(clientOrServer);
        sheetData.setDataMap(dataMap);
        sheetMap.put(sheetData.getSheetName(), sheetData);

        if (!constDataMap.isEmpty()) {
            SheetData constSheetData = new SheetData();
            constSheetData.setFileName(fileName);
            // replace swaps every cfg_ in the name, so cfg_item becomes const_item. An existing
            // entry under that name is overwritten.
            constSheetData.setSheetName(sheetName.replace(GlobalConstants.DATA, GlobalConstants.STATIC));
            constSheetData.setKeys(constKeys);
            constSheetData.setDataMap(constDataMap);
            sheetMap.put(constSheetData.getSheetName(), constSheetData);
        }
    }

    //检查不能为空
    private static void checkNotBlank(SheetData sheetData) {
        // Validates a parsed data sheet. Columns marked n, in any case, must be non-blank in every
        // row, and no non-blank value may contain && or ||. The first violation is logged and ends
        // the JVM with exit code 1.
        List<String> markNotBlank = sheetData.getMarkNotBlank();
        Map<Integer, List<String>> dataMap = sheetData.getDataMap();
        List<String> keys = sheetData.getKeys();
        //每列默认为空，若有标注为n则不为空
        List<Integer> notBlankList = new ArrayList<Integer>();
        for (int i = 0; i < markNotBlank.size(); i++) {
            if (markNotBlank.get(i).toLowerCase().equals(GlobalConstants.MARK_BLANK)) {
                notBlankList.add(i);
            }
        }
        //遍历
        for (Integer rowNum : dataMap.keySet()) {
            List<String> data = dataMap.get(rowNum);
            // Each data list must hold at least keys.size entries, and list positions match
            // markNotBlank positions.
            for (int column = 0; column < keys.size(); column++) {
                String value = data.get(column);
                if (StringUtils.isBlank(value)) {
                    if (notBlankList.contains(column)) {
                        // Row and column are reported one-based, so dataMap key 9 and list index 0
                        // print as 10 and 1.
                        Logger.sys.error("《" + sheetData.getFileName() + "》--（" + sheetData.getSheetName() + "） rowNum = " + (rowNum + 1) + " column = " + (column + 1) + " 不能空值  value = " + value);
                        System.exit(1);
                    }
                } else {
                    if (value.contains("&&") || value.contains("||")) {
                        Logger.sys.error("《" + sheetData.getFileName() + "》--（" + sheetData.getSheetName() + "） rowNum = " + (rowNum + 1) + " column = " + (column + 1) + " 格式错误  value = " + value);
                        System.exit(1);
                    }
                }
            }
        }
    }

    /**
     * Collects header keys from startCellNum until a cell exactly equal to N, case-sensitive. It
     * returns one past the column of the last non-blank key. For example, id at 1, name at 2 and N
     * at 3 give keys [id, name] and a result of 3. A blank cell is skipped without stopping the
     * scan, so a gap leaves keys shorter than the per-column lists built over the same span. With
     * no keys the result is 0.
     */
    private static int addKeys(int startCellNum, XSSFRow row, List<String> keys) {
        int endCellNum = 0;
        //获取表头，遇到结束标记停止
        for (int i = startCellNum; i <= row.getLastCellNum(); i++) {
            XSSFCell cell = row.getCell(i);
            String key = ExcelUtil.cellToStringValue(cell);
            if (GlobalConstants.END.equals(key)) {
                break;
            } else {
                if (!key.trim().equals("")) {
                    keys.add(key);
                    endCellNum = i + 1;
                }
            }
        }
        return endCellNum;
    }

    /**
     * Converts one row over the span and returns a map from column index to value, in column
     * order. Each cell's type comes from the rowType row, and ExcelUtil.match returns the value in
     * that type's form. For sheet names not containing const_, checkMark receives the lowercased
     * mark and checkRule the rule. The type row must exist, and for such sheets the mark and rule
     * rows must exist too.
     */
    private static Map<Integer, String> getCells(int rowType, XSSFSheet sheet, int startCellNum, int endCellNum, XSSFRow row, String fileName, String sheetName) {

        Map<Integer, String> cellMap = new LinkedHashMap<>();
        XSSFRow xssfRowType = sheet.getRow(rowType);
        XSSFRow xssfRowRule = sheet.getRow(GlobalConstants.CHECK_RULE);
        XSSFRow xssfRowMark = sheet.getRow(GlobalConstants.NOTNULL_MARK);

        for (int i = startCellNum; i < endCellNum; i++) {
            XSSFCell cell = row.getCell(i);
            XSSFCell typeCell = xssfRowType.getCell(i);
            String type = ExcelUtil.getTypeByCellValue(typeCell);
            String value = ExcelUtil.cellToStringValue(cell);
            //检查一下类型是否正确，如果正确就返回该值在数据类型对应的值
            value = ExcelUtil.match(type, value, row.getRowNum(), i, fileName, sheetName);

            if (!sheet.getSheetName().contains(GlobalConstants.STATIC)) {
                XSSFCell markCell = xssfRowMark.getCell(i);
                String mark = ExcelUtil.cellToStringValue(markCell);
                ExcelUtil.checkMark(mark.toLowerCase(), value, row.getRowNum(), i, fileName, sheetName);

                XSSFCell ruleCell = xssfRowRule.getCell(i);
                String rule = ExcelUtil.cellToStringValue(ruleCell);
                ExcelUtil.checkRule(type, rule, value, row.getRowNum(), i, fileName, sheetName);
            }
            // The stored value is the converted one returned by match, not the raw cell text.
            cellMap.put(i, value);
        }
        return cellMap;
    }
}
