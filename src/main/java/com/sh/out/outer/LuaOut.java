/*
 * Renders Lua files through Velocity templates, one ExecutorUtil task per sheet. Keys containing
 * "cfg_" go to outLua, which takes data from getClientData, skips sheets whose name starts with
 * "s_", and renders rows from getDataList into data_lua.vm. All other keys go to outLuaConst,
 * which renders getConstantsList into constants_lua.vm. Both write into the Lua output directory
 * under the prefix-stripped key, without camel-casing.
 */
package com.sh.out.outer;

import com.sh.GlobalConstants;
import com.sh.bean.ConstantsConfig;
import com.sh.bean.SheetData;
import com.sh.log.Logger;
import com.sh.out.DataOut;
import com.sh.util.CommonUtil;
import com.sh.util.ExecutorUtil;
import com.sh.util.FileUtil;
import com.sh.util.VelocityUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.velocity.VelocityContext;

/**
 * 导出Lua
 */
public class LuaOut extends DataOut {
	@Override
	public void write(final Map<String, SheetData> sheetMap) {
		for (final String fileName : sheetMap.keySet()) {
			ExecutorUtil.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (fileName.contains("cfg_")) {
							outLua(sheetMap, fileName);
						} else {
							outLuaConst(sheetMap, fileName);
						}
					} catch (Exception e) {
						Logger.sys.error(fileName + " write lua error.", e);
						// A failure exits the process with status 1, which also ends every other
						// pending task.
						System.exit(1);
					}
				}
			});
		}
	}

	/**
	 * 导出lua文件
	 */
	private void outLua(Map<String, SheetData> sheetMap, String fileName) throws Exception {
		// 读取excel文件
		SheetData sheetDataOrg = sheetMap.get(fileName);
		// Sheets whose name starts with "s_" produce no Lua file, just as "c_" sheets are skipped
		// by the other outputs.
		if (sheetDataOrg.getSheetName().startsWith("s_")) {
			return;
		}
		// 获取客户端读取的目标文件数据
		SheetData sheetData = DataOut.getClientData(sheetDataOrg);

		// 生成文件名
		String dealWithPrefixName = CommonUtil.dealWithPrefix(fileName);
		// 构造文件目录
		String luaPath = FileUtil.directoryPath(GlobalConstants.GENERATE_LUA_OUT_DIRECTORY) + dealWithPrefixName + ".lua";
		Logger.sys.info("Generate File: " + luaPath);

		// The blank check looks at the key itself, not at the stripped name used in the path.
		if (StringUtils.isBlank(fileName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + dealWithPrefixName);
		}

		// 组合字段属性
		List<Map<String, String>> mapList = getDataList(fileName, sheetData, true);

		VelocityContext context = new VelocityContext();
		context.put("origin", sheetData.getFileName());
		context.put("mapList", mapList);
		context.put("mapSize", mapList.size());
		// Column types go to the template alongside the rows, and fileName is the unstripped key.
		context.put("types", sheetData.getTypes());
		context.put("fileName", fileName);

		String templatePath = "data_lua.vm";
		VelocityUtil.generateFile(context, templatePath, luaPath);
	}

	/**
	 * 导出Lua常量文件
	 */
	private void outLuaConst(Map<String, SheetData> sheetMap, String fileName) throws Exception {
		// 读取excel文件
		SheetData sheetData = sheetMap.get(fileName);

		// 生成文件名
		String dealWithPrefixName = CommonUtil.dealWithPrefix(fileName);
		// 构造文件目录
		String luaPath = FileUtil.directoryPath(GlobalConstants.GENERATE_LUA_OUT_DIRECTORY) + dealWithPrefixName + ".lua";
		// Unlike outLua, no sheet-name prefix is checked here, so every key without "cfg_" gets a
		// constants file.
		Logger.sys.info("Generate File: " + luaPath);

		if (StringUtils.isBlank(fileName)) {
			Logger.sys.error("Error! 《" + sheetData.getFileName() + "》--（" + fileName + "） generateName=" + dealWithPrefixName);
		}

		// 组合字段属性
		List<ConstantsConfig> constantsList = getConstantsList(sheetData);

		VelocityContext context = new VelocityContext();
		context.put("origin", sheetData.getFileName());
		context.put("constantsList", constantsList);
		context.put("fileName", fileName);

		String templatePath = "constants_lua.vm";
		VelocityUtil.generateFile(context, templatePath, luaPath);
	}

}
