/*
 * Maps a rule name to a new ICheck. The names range, enum and n select their checks; any other
 * name, including the y marker, throws CheckException naming it.
 */
package com.sh.check;

public class CheckFactory {
    //不能为空
    public static final String NotNull = "n";
    //可以为空
    public static final String AllowNull = "y";
    //范围
    public static final String RANGE = "range";
    //枚举
    public static final String ENUM = "enum";

    public static ICheck createCheck(String type) throws CheckException {
        switch (type){
            case RANGE:
                return new RangeCheck();
            case ENUM:
                return new EnumCheck();
            case NotNull:
                return new NotNullCheck();
            default:
                throw new CheckException("未找到该规则"+type+"!");
        }
    }


}
