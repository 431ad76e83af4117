/*
 * Writes each "cfg_" sheet's rows, taken from the getServerData result, as a pretty-printed JSON
 * array. The file is named after the prefix-stripped, camel-cased key, with one executor task per
 * sheet.
 */
package com.sh.out.outer;

import com.alibaba.fastjson.JSONObject;
import com.sh.GlobalConstants;
import com.sh.bean.SheetData;
import com.sh.log.Logger;
import com.sh.out.DataOut;
import com.sh.util.CommonUtil;
import com.sh.util.ExecutorUtil;
import com.sh.util.FileUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 导出json
 */
public class JsonOut extends DataOut {

	@Override
	public void write(final Map<String, SheetData> sheetMap) {
		for (final String fileName : sheetMap.keySet()) {
			ExecutorUtil.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if (fileName.contains("cfg_")) {
						try {
							outJson(sheetMap, fileName);
						} catch (Exception e) {
							Logger.sys.error(fileName + " write json error.", e);
							// Any failure exits the process with status 1, which ends other
							// pending tasks as well.
							System.exit(1);
						}
					}
				}
			});
		}
	}

	/**
	 * 导出json文件
	 */
	private void outJson(Map<String, SheetData> sheetMap, String fileName) throws Exception {
		// 读取excel文件
		SheetData sheetDataOrg = sheetMap.get(fileName);
		// The sheet name is trimmed before the "c_" check, so a name with leading spaces is still
		// skipped.
		if (sheetDataOrg.getSheetName().trim().startsWith("c_")) {
			return;
		}
		// 获取服务端读取的目标文件数据
		SheetData sheetData = DataOut.getServerData(sheetDataOrg);

		// 生成静态类名
		String dealWithPrefixName = CommonUtil.dealWithPrefix(fileName);
		String generateName = CommonUtil.toCamelCase(dealWithPrefixName, true);
		// 构造文件目录
		String jsonPath = FileUtil.directoryPath(GlobalConstants.GENERATE_JSON_OUT_DIRECTORY) + generateName + ".json";
		Logger.sys.info("Generate File: " + jsonPath);

		// A blank name is logged, but the file is still written.
		if (StringUtils.isBlank(generateName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + generateName);
		}

		// 组合字段属性
		List<Map<String, String>> mapList = getDataList(fileName, sheetData);
		// The second argument turns on fastjson's pretty formatting; each row map from getDataList
		// becomes one JSON object in the array.
		String jsonData = JSONObject.toJSONString(mapList, true);

		FileUtil.writeFile(jsonPath, jsonData);
	}
}
