/*
 * Registry mapping each OutType to one shared exporter, built once when the class loads; every
 * lookup for a type returns that same instance.
 */
package com.sh.out;

import com.sh.out.outer.CsvOut;
import com.sh.out.outer.JavaOut;
import com.sh.out.outer.JsonOut;
import com.sh.out.outer.LuaOut;

import java.util.HashMap;
import java.util.Map;

public class OutFactory {
    private static Map<OutType,IOutFile> outs = new HashMap<OutType, IOutFile>();

    static {
        outs.put(OutType.LUA, new LuaOut());
        outs.put(OutType.CSV, new CsvOut());
        outs.put(OutType.JAVA, new JavaOut());
        outs.put(OutType.JSON, new JsonOut());
    }

    /**
     * 查找相应的导出实现类
     */
    public static IOutFile findOutInstance(OutType type) {
        // All four OutType constants are registered above, so only a null type yields null.
        return outs.get(type);
    }
}
