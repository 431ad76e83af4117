/*
 * Static string helpers turn spreadsheet column names, type names, file names and cell values into
 * forms used for generated code or output. They turn underscore names into camel case, map type
 * names, strip fixed prefixes and suffixes, trim numeric text to whole numbers, and apply the
 * shared StringCover.replaceMap substitutions.
 */
package com.sh.util;

import com.sh.match.StringCover;

import java.text.DecimalFormat;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 通用方法
 */
public class CommonUtil {
	
	/**
	 * 字符串转驼峰
	 * @param str
	 * @return
	 */
	public static String toCamelCase(String str){
		// Keeps the first segment lower case: "Role_Level" gives "roleLevel".
		return toCamelCase(str,false);
	}
	/**
	 * @param str
	 * @param isUpper 是否大写首字母
	 * @return
	 */
	public static String toCamelCase(String str, boolean isUpper) {
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(str)) {
			String key = str.replace(" ", "");
			// Spaces are already gone, so "item_data " becomes "item" here.
			if (key.endsWith("_data")) {
				// 去掉data后缀
				key = key.substring(0, key.length() - 5);
			}
			if (key.contains("_")) {
				String[] str2 = key.split("_");
				for (int i = 0; i < str2.length; i++) {
					if (i == 0) {
						// Without isUpper the whole first segment is lower-cased; with isUpper
						// only its first letter is raised, so "role_level_max" gives
						// "roleLevelMax" or "RoleLevelMax".
						sb.append(isUpper ? str2[i].substring(0, 1).toUpperCase() + str2[i].substring(1) : str2[i].toLowerCase());
					} else {
						// Empty segments from doubled or trailing underscores are skipped: "a__b_"
						// gives "aB".
						if(StringUtils.isNotBlank(str2[i])){
							sb.append(str2[i].substring(0, 1).toUpperCase()).append(str2[i].substring(1));
						}
					}
				}
			} else {
				// Names without underscores keep their case: "RoleId" stays "RoleId".
				sb.append(key);
			}
		}
		return sb.toString();
	}
	
	/**
	 * 数据类型转换
	 * @param str
	 * @return
	 */
	public static String toDataType(String str){
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(str)) {
			// "User_Data" and "table list" both become "String", "string" becomes "String", and
			// anything else is only lower-cased, such as "INT" to "int".
			String key = str.replace(" ", "").replace("_", "");
			sb.append(key.toLowerCase());
			// 特殊处理
			if ("string".equals(sb.toString())) {
				sb.replace(0, 1, "S");
			} else if ("userdata".equals(sb.toString()) || "tablelist".equals(sb.toString())) {
				sb.replace(0, sb.length(), "String");
			}
		}
		return sb.toString();
	}
	
	/**
	 * 去掉末尾的.0
	 * @param str
	 * @return
	 */
	public static String toText(String str){
		// Only a final ".0" is cut: "12.0" gives "12", "1.05" is unchanged; str must not be null.
		if (str.endsWith(".0")) {
			int i = str.lastIndexOf(".0");
			if (i != -1)
				str = str.substring(0, i);
		}
		return str;
	}
	
	/**
	 * 处理_const，c_，s_
	 * @param fileName
	 * @return
	 */
	public static String dealWithPrefix(String fileName){
		String name = null;
		if (StringUtils.isNotBlank(fileName)) {
			// 去掉末尾标识
			if (fileName.endsWith("_const"))
				fileName = fileName.substring(0, fileName.length() - 6);
			// "c_item_const" gives "item"; blank or null input returns null.
			if (fileName.startsWith("c_") || fileName.startsWith("s_")) {
				String nam = fileName.replace(" ", "");
				name = nam.substring(2, nam.length());
			}else{
				name = fileName;
			}
		}
		return name;
	}
	
	/**
	 * 处理const cfg_ 
	 * 首先去掉空格
	 * @param fileName
	 * @return
	 */
	public static String dealWithFileName(String fileName){
		// Every occurrence is replaced, not just at the ends.
		String name = fileName.replace(" ", "").replace("_const", "").replace("cfg_", "const_");
		return name;
	}
	
	/**
	 * 数据映射
	 * @param str 待映射字符串
	 * @return
	 */
	public static String cover(String str){
		// Each replacement runs on the previous result, in map iteration order.
		for (Map.Entry<String, String> item:StringCover.replaceMap.entrySet()){
			str = str.replace(item.getKey(), item.getValue());
		}
		return str;
	}
	
	/**
	 * 转整型字符串
	 * @param str 数字字符串
	 * @return
	 */
	public static String toIntegerString(String str){
		// "1.2345E10" gives "12345000000"; otherwise the fraction is cut, so "12.9" gives "12".
		if(str.contains("E")){ //科学计数法转成整数
			DecimalFormat df = new DecimalFormat("0");
			double dValue=Double.parseDouble(str);
			str = df.format(dValue);					
		}else{
			int index = str.indexOf(".");
			if(index>-1){
				str = str.substring(0, index);
			}
		}		
		return str;
	}	
}
