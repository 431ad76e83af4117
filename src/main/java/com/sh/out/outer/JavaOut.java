/*
 * Generates Java source from sheets through Velocity templates, running one ExecutorUtil task per
 * sheet. Keys containing "cfg_" go to outJavaClass, which builds one typed field per named column
 * from the getServerData result and renders data_java.vm. Every other key goes to
 * outConstantsClass, which renders constants_java.vm from getConstantsList. Both skip sheets whose
 * name starts with "c_" and derive the class name by stripping the key's prefix and camel-casing
 * it. A blank name is logged without stopping.
 */
package com.sh.out.outer;

import com.sh.GlobalConstants;
import com.sh.bean.ConstantsConfig;
import com.sh.bean.FieldTemplate;
import com.sh.bean.SheetData;
import com.sh.log.Logger;
import com.sh.out.DataOut;
import com.sh.util.CommonUtil;
import com.sh.util.ExecutorUtil;
import com.sh.util.FileUtil;
import com.sh.util.VelocityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.VelocityContext;

/**
 * 导出java
 */
public class JavaOut extends DataOut {

	@Override
	public void write(final Map<String, SheetData> sheetMap) {
		for (final String fileName : sheetMap.keySet()) {
			ExecutorUtil.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (fileName.contains("cfg_")) {
							outJavaClass(sheetMap, fileName);
						} else {
							outConstantsClass(sheetMap, fileName);
						}
					} catch (Exception e) {
						Logger.sys.error(fileName + " write java error.", e);
						// A failure in any sheet exits the process with status 1, so other sheets
						// may be left half written.
						System.exit(1);
					}
				}
			});
		}

	}

	/**
	 * 导出java文件
	 */
	private void outJavaClass(Map<String, SheetData> sheetMap, String fileName) throws Exception {
		// 读取excel文件
		SheetData sheetDataOrg = sheetMap.get(fileName);
		if (sheetDataOrg.getSheetName().startsWith("c_")) {
			return;
		}
		// 获取服务端读取的目标文件数据
		SheetData sheetData = DataOut.getServerData(sheetDataOrg);

		// 生成静态类名
		String dealWithPrefixName = CommonUtil.dealWithPrefix(fileName);
		String generateName = CommonUtil.toCamelCase(dealWithPrefixName, true);
		// 构造文件目录
		String javaPath = FileUtil.directoryPath(GlobalConstants.GENERATE_JAVA_OUT_DIRECTORY) + generateName + ".java";
		Logger.sys.info("Generate File: " + javaPath);

		if (StringUtils.isBlank(generateName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + generateName);
		}

		// 组合字段属性
		List<String> keys = sheetData.getKeys();
		List<String> comments = sheetData.getComments();
		List<String> types = sheetData.getTypes();
		// Keyed by column index in a LinkedHashMap, so fields reach the template in sheet column
		// order; skipped columns leave gaps in the indexes but not in the final list.
		Map<Integer, FieldTemplate> fieldMap = new LinkedHashMap<Integer, FieldTemplate>();
		// keys, comments and types are read by the same column index, so the comment and type
		// lists must be at least as long as keys.
		for (int column = 0; column < keys.size(); column++) {
			String key = CommonUtil.toCamelCase(keys.get(column));
			if (StringUtils.isNotBlank(key)) {
				FieldTemplate fieldTemplate = fieldMap.get(column);
				if (fieldTemplate == null) {
					fieldTemplate = new FieldTemplate();
					fieldTemplate.setName(key);
					fieldMap.put(column, fieldTemplate);
				}
				fieldTemplate.setComment(comments.get(column));
				// 获取生成数据对应类型
				String type = CommonUtil.toDataType(types.get(column));
				// An unrecognised type is logged with a 1-based column number, and the blank type
				// is still stored on the field.
				if (StringUtils.isBlank(type)) {
					Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） column=" + (column + 1) + " type=" + types.get(column));
				}
				fieldTemplate.setType(type);
			} else {
				Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） column=" + (column + 1) + " key=" + keys.get(column));
			}
		}

		List<FieldTemplate> fieldList = new ArrayList<FieldTemplate>();
		fieldList.addAll(fieldMap.values());

		VelocityContext context = new VelocityContext();
		context.put("origin", sheetData.getFileName());
		context.put("fieldList", fieldList);
		// fieldSize equals the number of columns with a non-blank camel-cased key.
		context.put("fieldSize", fieldList.size());
		context.put("className", generateName);

		// data_java.vm reads origin, fieldList, fieldSize and className from this context.
		String templatePath = "data_java.vm";
		VelocityUtil.generateFile(context, templatePath, javaPath);
	}

	/**
	 * 导出常量java文件
	 */
	private void outConstantsClass(Map<String, SheetData> sheetMap, String fileName) throws Exception {
		// 读取excel文件
		SheetData sheetData = sheetMap.get(fileName);
		// Constants use the sheet as stored in the map, not getServerData, and are written to the
		// constants directory.
		if (sheetData.getSheetName().startsWith("c_")) {
			return;
		}

		// 生成静态类名
		String dealWithPrefixName = CommonUtil.dealWithPrefix(fileName);
		String generateName = CommonUtil.toCamelCase(dealWithPrefixName, true);

		// 构造文件目录
		String javaPath = FileUtil.directoryPath(GlobalConstants.GENERATE_CONSTANTS_OUT_DIRECTORY) + generateName + ".java";
		Logger.sys.info("Generate File: " + javaPath);

		if (StringUtils.isBlank(generateName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + generateName);
		}

		// 组合字段属性
		List<ConstantsConfig> constantsList = getConstantsList(sheetData);

		VelocityContext context = new VelocityContext();
		context.put("origin", sheetData.getFileName());
		context.put("constantsList", constantsList);
		context.put("className", generateName);

		String templatePath = "constants_java.vm";
		VelocityUtil.generateFile(context, templatePath, javaPath);
	}

	/**
	 * 生成常量java文件
	 */
	private void outConst(SheetData sheetData, String fileName) throws IOException {
		// 生成静态类名
		String dealFileName = CommonUtil.dealWithFileName(fileName);
		// Unlike the methods above, the class name comes from dealWithFileName, the list comes
		// from getContents, and no "c_" check is made.
		String generateName = CommonUtil.toCamelCase(dealFileName, true);
		// 构造文件目录
		String constJavaPath = FileUtil.directoryPath(GlobalConstants.GENERATE_CONSTANTS_OUT_DIRECTORY) + generateName + ".java";
		Logger.sys.info("Generate File: " + constJavaPath);

		if (StringUtils.isBlank(generateName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + generateName);
		}

		// 组合字段属性
		List<ConstantsConfig> constantsConfigList = getContents(sheetData);

		VelocityContext context = new VelocityContext();
		context.put("origin", sheetData.getFileName());
		context.put("constantsList", constantsConfigList);
		context.put("className", generateName);

		String templatePath = "constants_java.vm";
		VelocityUtil.generateFile(context, templatePath, constJavaPath);
	}

}
