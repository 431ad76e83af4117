package com.sh.out;

import com.sh.bean.SheetData;

import java.util.Map;

/**
 * One writer per output format; each receives every parsed sheet.
 */
public interface IOutFile {

    /**
     * 生成指定类型文件
     *
     * @param excels 解析的表
     */
	void write(Map<String, SheetData> excels);
}
