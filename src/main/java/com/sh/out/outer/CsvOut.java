/*
 * Turns each sheet whose map key contains "cfg_" into a comma-separated text file named after the
 * prefix-stripped, camel-cased key. write hands every key to ExecutorUtil's shared instance as a
 * separate task. outCsv then skips sheets whose name starts with "c_" and reduces the sheet with
 * getServerData. It writes a header row of the non-blank keys, then one row per entry from
 * getDataList.
 */
package com.sh.out.outer;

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
 * 导出csv
 */
public class CsvOut extends DataOut {
	// 换行符
	private static String LINE_SEPARATOR = System.getProperty("line.separator");

	@Override
	public void write(final Map<String, SheetData> sheetMap) {
		for (final String fileName : sheetMap.keySet()) {
			ExecutorUtil.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if (fileName.contains("cfg_")) {
						try {
							outCsv(sheetMap, fileName);
						} catch (Exception e) {
							Logger.sys.error(fileName + " write csv error.", e);
							// Any failure ends the whole process with exit status 1, which also
							// stops csv files still being written by other tasks.
							System.exit(1);
						}
					}
				}
			});
		}
	}

	/**
	 * 导出csv文件
	 */
	private void outCsv(Map<String, SheetData> sheetMap, String fileName) throws Exception {
		// 读取excel文件
		SheetData sheetDataOrg = sheetMap.get(fileName);
		// Sheet names starting with "c_" produce no csv file.
		if (sheetDataOrg.getSheetName().startsWith("c_")) {
			return;
		}
		// 获取服务端读取的目标文件数据
		SheetData sheetData = DataOut.getServerData(sheetDataOrg);

		// 生成静态类名
		String dealWithPrefixName = CommonUtil.dealWithPrefix(fileName);
		String generateName = CommonUtil.toCamelCase(dealWithPrefixName, true);
		// 构造文件目录
		String csvPath = FileUtil.directoryPath(GlobalConstants.GENERATE_CSV_OUT_DIRECTORY) + generateName + ".csv";
		Logger.sys.info("Generate File: " + csvPath);

		// A blank name is only logged; the file is still written to the path built above.
		if (StringUtils.isBlank(generateName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + generateName);
		}
		StringBuilder csvData = new StringBuilder();

		// 拼装表格key值
		List<String> keys = sheetData.getKeys();
		for (String key : keys) {
			if (StringUtils.isNotBlank(key)) {
				csvData.append(key).append(",");
			}
		}
		// Swaps the trailing comma for the line separator, so keys ["id", "", "name"] give the
		// header "id,name" and a new line. If every key is blank, no header line is written.
		if (csvData.length() > 1) {
			csvData.replace(csvData.length() - 1, csvData.length(), LINE_SEPARATOR);
		}
		// 拼装表格内容
		List<Map<String, String>> mapList = getDataList(fileName, sheetData);
		for (Map<String, String> map : mapList) {
			// 填充每一行数据
			for (String key : map.keySet()) {
				// Values are appended as they are, with no quoting, in the order the row map's key
				// set returns them.
				csvData.append(map.get(key)).append(",");
			}
			csvData.replace(csvData.length() - 1, csvData.length(), LINE_SEPARATOR);
		}

		// 写入csv文件
		FileUtil.writeFile(csvPath, csvData.toString());
	}
}
