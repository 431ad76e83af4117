/*
 * Maps a type keyword from the sheet to a new matcher instance on each call. An unknown keyword
 * raises MatchException naming the keyword.
 */
package com.sh.match;

public class MatchFactory {
    public static final String INT_MATCH = "int";
    public static final String FLOAT_MATCH = "float";
    public static final String LONG_MATCH = "long";
    public static final String STRING_MATCH = "string";
    public static final String USERDATA_MATCH="userdata";
    public static final String TABLELIST_MATCH="tablelist";

    public static IMatch createMatch(String type) throws MatchException {
        // A String switch is case-sensitive, so Int is unknown; a null type throws
        // NullPointerException, not MatchException.
        switch (type) {
            case INT_MATCH:
                return new IntMatch();
            case FLOAT_MATCH:
                return new FloatMatch();
            case LONG_MATCH:
                return new LongMatch();
            case STRING_MATCH:
                return new StringMatch();
            // userdata and tablelist fall through to the same matcher, so both get the same
            // delimited-object check.
            case USERDATA_MATCH:
            case TABLELIST_MATCH:
                return new UserDataMatch();

            default:
                throw new MatchException("未找到该类型" + type + "！");
        }
    }
}
