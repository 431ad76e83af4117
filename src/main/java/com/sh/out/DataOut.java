/*
 * Shared base for exporters: it turns parsed sheet data into row maps and constant definitions,
 * and it splits a sheet into client and server column subsets. getDataList pairs each row's cells
 * with camel-cased keys and fills or truncates numeric values by type. getConstantsList and
 * getContents build ConstantsConfig entries by finding columns through their header names.
 * getServerData and getClientData keep only the columns whose marker contains s or c, and getDatas
 * cuts every row down to those column indexes.
 */
package com.sh.out;

import com.sh.bean.ConstantsConfig;
import com.sh.bean.SheetData;
import com.sh.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class DataOut implements IOutFile {
	protected List<Map<String, String>> getDataList(String fileName, SheetData sheetData) {
		return getDataList(fileName, sheetData, false);
	}

	/**
	 * 获取数据
	 */
	protected List<Map<String, String>> getDataList(String fileName, SheetData sheetData, boolean skipBlank) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		List<String> keys = sheetData.getKeys();
		List<String> types = sheetData.getTypes();

		Map<Integer, List<String>> dataMap = sheetData.getDataMap();

		// Rows come out in the dataMap's own iteration order.
		for (Integer rowNum : dataMap.keySet()) {
			List<String> data = dataMap.get(rowNum); // 得到每行的集合

			Map<String, String> map = new LinkedHashMap<String, String>();
			int keysNum = 0;
			int blankNum = 0;

			// A column with a blank key is skipped entirely: it is not counted in keysNum and does
			// not appear in the map.
			for (int column = 0; column < keys.size(); column++) {
				String key = keys.get(column);
				if (StringUtils.isNotBlank(key)) {
					keysNum++;
					String k = CommonUtil.toCamelCase(key);
					// data and types share the key's column index, so each row needs at least as
					// many cells as there are keys.
					String v = data.get(column);
					String type = types.get(column);

					// With skipBlank false, blank int and long cells become 0 and float cells
					// become 0.0; other types keep the blank text.
					if (StringUtils.isBlank(v)) {
						blankNum++;
						if (skipBlank) { // 空白数据不做处理
						} else if ("int".equals(CommonUtil.toDataType(type))) {
							v = "0";
						} else if ("float".equals(CommonUtil.toDataType(type))) {
							v = "0.0";
						} else if ("long".equals(CommonUtil.toDataType(type))) {
							v = "0";
						}
					}

					// Numbers pass through double and are truncated toward zero: 3.9 becomes 3 and
					// -3.9 becomes -3.
					if ("int".equals(CommonUtil.toDataType(type))) {
						if (StringUtils.isNotBlank(v))
							v = String.valueOf((int) Double.parseDouble(v));
					} else if ("long".equals(CommonUtil.toDataType(type))) {
						if (StringUtils.isNotBlank(v))
							v = String.valueOf((long) Double.parseDouble(v));
					} else if ("String".equals(CommonUtil.toDataType(type))) {
						// Only String columns go through toText; float values are stored as read.
						v = CommonUtil.toText(v);
					}

					map.put(k, v);
				}
			}

			// A row whose keyed cells are all blank is dropped; zero-filled cells still count in
			// blankNum, so skipBlank does not change which rows are dropped. With no non-blank
			// keys, 0 equals 0 and every row is dropped.
			if (blankNum != keysNum) {
				mapList.add(map);
			}
		}

		return mapList;
	}

	/**
	 * 生成java常量数据
	 */
	protected List<ConstantsConfig> getConstantsList(SheetData sheetData) {
		// 得到map的值
		Map<Integer, List<String>> dataMap = sheetData.getDataMap();
		List<String> keys = sheetData.getKeys();

		List<ConstantsConfig> constantsList = new ArrayList<ConstantsConfig>();
		// Maps each header name to its column index; for duplicate names the last column wins.
		Map<String, Integer> keyMap = new HashMap<String, Integer>();

		for (int i = 0; i < keys.size(); i++) {
			keyMap.put(keys.get(i), i);
		}

		for (Integer rowNum : dataMap.keySet()) {
			List<String> data = dataMap.get(rowNum);
			ConstantsConfig constantsConfig = new ConstantsConfig();
			// The field, desp and value headers are required: a missing one makes keyMap.get
			// return null, and unboxing that throws NullPointerException.
			constantsConfig.setName(data.get(keyMap.get("field"))); // 常量名(如：c_attr_num)
			constantsConfig.setComment(data.get(keyMap.get("desp"))); // 注释

			Integer typeIndex = keyMap.get("type");
			String type = null;
			// The type column is optional: it is read only when the header exists and the row is
			// long enough to reach it.
			if (typeIndex != null && typeIndex <= (data.size() - 1)) {
				type = data.get(typeIndex);
			}
			String value = data.get(keyMap.get("value"));

			if (type != null) {
				constantsConfig.setType(CommonUtil.toDataType(type)); // 常量类型(java类型)
				// int and long values pass through double and are truncated, so 10009.0 becomes
				// 10009.
				if ("int".equals(CommonUtil.toDataType(type))) { // 纯数字 (例：10009)
					value = String.valueOf((int) Double.parseDouble(value));
				} else if ("long".equals(CommonUtil.toDataType(type))) {
					value = String.valueOf((long) Double.parseDouble(value));
				}

				// String values are escaped by toText and wrapped in quotes; float and other types
				// keep the raw cell text.
				if ("String".equals(CommonUtil.toDataType(type))) { // 文本格式(文本需要转义并加引号，数字不需要)
					value = "\"" + CommonUtil.toText(value) + "\"";
				}

				constantsConfig.setValue(value);
			} else { // 自动识别类型: int 或 String
				value = CommonUtil.toText(value);

				// isNumeric accepts only digits, so "-5" and "1.5" become quoted String constants.
				// It also accepts "", so a blank value is tested first and becomes "".
				if (StringUtils.isNotEmpty(value) && StringUtils.isNumeric(value)) {
					constantsConfig.setType("int");
					constantsConfig.setValue(value);
				} else {
					constantsConfig.setType("String");
					constantsConfig.setValue("\"" + value + "\"");
				}

			}

			constantsList.add(constantsConfig);
		}

		return constantsList;
	}

	/**
	 * 获取id常量
	 */
	public List<ConstantsConfig> getContents(SheetData sheetData) {
		Map<Integer, List<String>> dataMap = sheetData.getDataMap();
		List<ConstantsConfig> constantsConfigList = new ArrayList<ConstantsConfig>();
		List<String> keys = sheetData.getKeys();
		Map<String, Integer> nameMap = new HashMap<String, Integer>();
		for (int i = 0; i < keys.size(); i++) {
			nameMap.put(keys.get(i), i);
		}

		// The id, name and text headers are required; the raw type text of the id column is used,
		// without toDataType.
		String type = sheetData.getTypes().get(nameMap.get("id")); // 所有常量均使用id列的类型

		for (Integer rowNum : dataMap.keySet()) {
			List<String> datas = dataMap.get(rowNum);
			ConstantsConfig constantsConfig = new ConstantsConfig();
			constantsConfig.setType(type);
			constantsConfig.setName(datas.get(nameMap.get("name")));
			constantsConfig.setComment(datas.get(nameMap.get("text")));
			// The id cell is converted by toText but never quoted, unlike String values in
			// getConstantsList.
			constantsConfig.setValue(CommonUtil.toText(datas.get(nameMap.get("id"))));

			constantsConfigList.add(constantsConfig);
		}

		return constantsConfigList;
	}

	/**
	 * 获取新的sheetData(客户端或服务器）
	 */
	private static SheetData getSheetData(SheetData sheetData, String dataType) {
		SheetData newSheetData = new SheetData();
		List<String> keys = sheetData.getKeys();
		List<String> types = sheetData.getTypes();
		List<String> comments = sheetData.getComments();
		List<String> clientOrServer = sheetData.getClientOrServer();
		List<String> notBlankMark = sheetData.getMarkNotBlank(); // 填空标识
		Map<Integer, List<String>> dataMap = sheetData.getDataMap();
		String fileName = sheetData.getFileName();
		List<String> newKeys = new ArrayList<String>(); // key
		List<String> newTypes = new ArrayList<String>(); // type
		List<String> newComments = new ArrayList<String>(); // 备注
		List<String> newClientOrServer = new ArrayList<String>(); // 客户端或服务器
		List<String> newNotBlankMark = new ArrayList<String>(); // 为空标识
		List<Integer> indexList = new ArrayList<Integer>();

		// The loop follows the marker list, so the key, type, comment and notBlank lists must be
		// at least as long.
		for (int i = 0; i < clientOrServer.size(); i++) {
			String type = clientOrServer.get(i);
			if (StringUtils.isBlank(type)) {
				// 未标记的列同时属于客户端和服务器
				type = "sc";
			}
			// The match is a case-insensitive substring test: S, sc and cs all select a column for
			// s, while c alone leaves it out.
			if (type.trim().toLowerCase().contains(dataType)) {
				indexList.add(i);
				newKeys.add(keys.get(i));
				newTypes.add(types.get(i));
				newComments.add(comments.get(i));
				// The original marker is copied, not the sc default, so blank markers stay blank
				// in the new sheet.
				newClientOrServer.add(clientOrServer.get(i));
				newNotBlankMark.add(notBlankMark.get(i));
			}
		}

		newSheetData.setFileName(fileName);
		newSheetData.setKeys(newKeys);
		newSheetData.setTypes(newTypes);
		newSheetData.setComments(newComments);
		newSheetData.setClientOrServer(newClientOrServer);
		newSheetData.setMarkNotBlank(newNotBlankMark);
		// indexList holds the chosen positions in column order, so each row's cells line up with
		// newKeys.
		newSheetData.setDataMap(getDatas(dataMap, indexList));
		return newSheetData;
	}

	/**
	 * 获取服务器数据
	 */
	public static SheetData getServerData(SheetData sheetData) {
		return getSheetData(sheetData, "s");
	}

	/**
	 * 获取客户端数据
	 */
	public static SheetData getClientData(SheetData sheetData) {
		return getSheetData(sheetData, "c");
	}

	/**
	 * 从原sheetData> datas中保存需要的列标志
	 */
	private static Map<Integer, List<String>> getDatas(Map<Integer, List<String>> dataMap, List<Integer> indexList) {
		// LinkedHashMap keeps the source row order and row numbers; each row is rebuilt as a new
		// list.
		Map<Integer, List<String>> DataMaps = new LinkedHashMap<Integer, List<String>>();
		for (Integer rowNumbers : dataMap.keySet()) {
			List<String> datasList = new ArrayList<String>();
			List<String> data = dataMap.get(rowNumbers);

			for (Integer integer : indexList) {
				// Every row needs a cell at each chosen index, or get throws
				// IndexOutOfBoundsException.
				datasList.add(data.get(integer));
			}

			DataMaps.put(rowNumbers, datasList);
		}
		return DataMaps;
	}

}
