/*
 * Long checks for cell text: the type check turns whole-number text into normalized integer text,
 * the range check compares inclusively against long bounds, and the value check needs exact
 * equality. Every failure surfaces as a MatchException.
 */
package com.sh.match;

import com.sh.util.CommonUtil;

public class LongMatch implements IMatch {

    @Override
    public String matchType(String value) throws MatchException {
        try {
            if (!value.equals("")) {
                double dValue=Double.parseDouble(value);
                // dValue % 1 > 0 rejects positive fractions such as 2.5; for -2.5 the remainder is
                // -0.5, so it goes on to the conversion and parse below.
                if(dValue%1>0){
                    throw new MatchException("long数据类型错误!");
                }
                value= CommonUtil.toIntegerString(value);

                // The parsed number is discarded; this only confirms the normalized text parses as
                // a long.
                Long.parseLong(value);
            }
        } catch (Exception e) {
            throw new MatchException("long数据类型错误!");
        }
        return value;
    }

    @Override
    public boolean matchRange(String value, String minimum, String maximum)
            throws MatchException {
        try {
            // Unlike IntMatch, the value itself is parsed as a long, so 5.0 throws MatchException
            // here; with min 1 and max 5, 5 passes.
            long cellV=Long.parseLong(value);
            long min=Long.parseLong(minimum);
            long max=Long.parseLong(maximum);

            if (cellV > max || cellV < min) {
                return false;
            }

        } catch (Exception e) {
            throw new MatchException("范围参数有误！");
        }

        return true;
    }

    @Override
    public boolean matchValue(String value, String referValue)
            throws MatchException {
        try {
            // Both sides must be plain long text; decimal text throws instead of returning false.
            long val=Long.parseLong(value);
            long referVal=Long.parseLong(referValue);
            if (val!=referVal) {
                return false;
            }

        } catch (Exception e) {
            throw new MatchException("范围参数有误！");
        }

        return true;
    }
}
