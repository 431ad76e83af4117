package com.sh.util;

import com.sh.check.CheckFactory;
import com.sh.check.ICheck;
import com.sh.log.Logger;
import com.sh.match.IMatch;
import com.sh.match.MatchException;
import com.sh.match.MatchFactory;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.xssf.usermodel.XSSFCell;

public class ExcelUtil {
	
	/**
	 * 读取excel单元格
	 * @param cell 单元格
	 * @return
	 */
	public static String cellToStringValue(XSSFCell cell){
		String value = "";
		if(cell!=null){
			switch (cell.getCellTypeEnum()) {
			case STRING:
				value = cell.getStringCellValue();
				break;
			case NUMERIC:
			case FORMULA:
				try {
					// Doubles print as "5.0". Values printed in scientific notation, such as
					// "1.2345E10" or "1.0E-4", are written out in full: "12345000000", "0.0001".
					value = String.valueOf( cell.getNumericCellValue());
					if(value.contains("E")){
						value = new BigDecimal(value).stripTrailingZeros().toPlainString();
					}
				} catch (Exception e) {
					// 非数值结果时按文本读取
					value = String.valueOf(cell.getRichStringCellValue());
				}
				break;
			// Boolean, error and blank cells yield "", which is then mapped like any other value.
			case BOOLEAN:
				break;
			case ERROR:
				break;
			default:
				break;
			}
		}
		// 数据映射处理
		value = CommonUtil.cover(value.trim());
		return value;
	}
	
	/**
	 * 检查标识
	 * @param mark 标识
	 * @param cellVal 单元格内容
	 * @param rowNum 行号
	 * @param cellNum 列号
	 */
	public static void checkMark(String mark, String cellVal, int rowNum, int cellNum, String fileName, String sheetName) {
		// "y" and a blank mark skip checking. Any other mark must name a check, or the catch below
		// ends the process.
		if (!StringUtils.isBlank(mark) && !mark.equals("y")) {
			try {			
				ICheck check = CheckFactory.createCheck(mark.toLowerCase());
				if (!check.checkRule(null, cellVal, null)) {
					Logger.sys.error("不能空值！《" + fileName + "》--> (" + sheetName + ")" + (rowNum + 1) + " 行，" + getColumnLetter(cellNum + 1) + " 列");
					// Validation failures exit the whole JVM with status 1 instead of returning.
					System.exit(1);
				}
			} catch (Exception e) {
				Logger.sys.error(e.getMessage() + "《" + fileName + "》--> (" + sheetName + ") 表头信息有误，非空标识行" + getColumnLetter(cellNum + 1) + "列");
				System.exit(1);
			}
		}
	}
	
	/**
	 * 检查规则
	 * @param type 数据类型
	 * @param rule 规则
	 * @param cellVal 单元格内容
	 * @param rowNum 行号
	 * @param cellNum 列号
	 */
	public static void checkRule(String type, String rule, String cellVal, int rowNum, int cellNum, String fileName, String sheetName) {
		if (!StringUtils.isBlank(rule) && !StringUtils.isBlank(cellVal)) {
			// The rule must look like "name(args)". The args run to the first ")", so nested
			// parentheses are cut short.
			if (rule.contains("(") && rule.endsWith(")")) {
				try {
					String ruleType = rule.substring(0, rule.indexOf("(")).trim().toLowerCase();					
					ICheck check = CheckFactory.createCheck(ruleType);
					if (!check.checkRule(type, cellVal, rule.substring(rule.indexOf("(") + 1, rule.indexOf(")")))) {
						Logger.sys.error("填写数据违反规则！《" + fileName + "》--> (" + sheetName + ")" + (rowNum + 1) + " 行，" + getColumnLetter(cellNum + 1) + " 列");
						System.exit(1);
					}
				} catch (Exception e) {
					Logger.sys.error(e.getMessage() + "《" + fileName + "》--> (" + sheetName + ") 表头信息有误，检查规则行" + getColumnLetter(cellNum + 1) + "列");
					System.exit(1);
				}
			} else {
				Logger.sys.error("规则格式有误！《" + fileName + "》--> (" + sheetName + ") 表头信息有误，检查规则行" + getColumnLetter(cellNum + 1) + "列");
				System.exit(1);
			}
		}
	}
	
	/**
	 * 数据类型转换
	 * @param type 数据类型
	 * @param cellVal 待处理值
	 * @param row 行号
	 * @param cellNum 列号
	 * @return
	 */
	public static String match(String type, String cellVal, int row, int cellNum, String fileName, String sheetName) {
		IMatch match = null;
		String s = "";
		try {
			match = MatchFactory.createMatch(type);
		} catch (MatchException e1) {
			Logger.sys.error(e1.getMessage() + "《" + fileName + "》--> (" + sheetName + ")"+ getColumnLetter(cellNum + 1) + "列");
			System.exit(1);
		}
		try {
			// If createMatch fails, System.exit runs first, so match is never null here.
			s = match.matchType(cellVal);
		} catch (MatchException e) {
			Logger.sys.error(e.getMessage() + "《" + fileName + "》--> (" + sheetName + ")" + (row + 1) + " 行，" + getColumnLetter(cellNum + 1) + " 列 value = " + cellVal);
			System.exit(1);
		}
		return s;
	}
	
	/**
	 * 列号转字母
	 * @param num 列号，从1开始
	 * @return
	 */
	public static String getColumnLetter(int num) {
		// Bijective base-26 conversion: 1 gives "A", 26 gives "Z", 27 gives "AA". Zero or negative
		// gives "".
		int square = 26;  // 字母数
        int temp = num;
        StringBuffer s = new StringBuffer();

        while (temp > 0) {  
        	s.append((char)(65 + (temp - 1) % square));
        	// Subtracting 1 before dividing accounts for there being no zero digit; letters come
        	// out least significant first.
        	temp = (temp - 1) / square;
        }  
        return s.reverse().toString();  
	}
	
	/**
	 * 通过单元格值获取类型
	 * @param cell 单元格
	 * @return
	 */
	public static String getTypeByCellValue( XSSFCell cell){
		return cellToStringValue(cell).toLowerCase();
	}
}
