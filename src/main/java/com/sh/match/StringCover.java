/*
 * Holds a static table of replacements for commas and line breaks. The table is null until init
 * runs, and each init call builds a new one.
 */
package com.sh.match;

import java.util.HashMap;

public class StringCover {
    public static HashMap<String, String> replaceMap;

    public static void init() {
        replaceMap = new HashMap<String, String>();
        // 逗号替换为全角逗号
        replaceMap.put(",", "，");
        // 换行替换为 \n 转义
        replaceMap.put("\r\n", "\\n");
        replaceMap.put("\n", "\\n");
        replaceMap.put("\r", "\\n");

    }


}
