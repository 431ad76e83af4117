/*
 * Integer checks for cell text: the type check turns whole-number text into normalized integer
 * text, the range check compares against int bounds, and the value check needs exact int equality.
 * Every failure surfaces as a MatchException.
 */
package com.sh.match;

import com.sh.util.CommonUtil;

public class IntMatch implements IMatch {

    @Override
    public String matchType(String value) throws MatchException {
        try {
            if (!value.equals("")) {
                double dValue=Double.parseDouble(value);
                // dValue % 1 > 0 rejects positive fractions such as 2.5; for -2.5 the remainder is
                // -0.5, so it goes on to the conversion and parse below.
                if(dValue%1>0){
                    throw new MatchException("int数据类型错误!");
                }
                value= CommonUtil.toIntegerString(value);

                // The parsed number is discarded; this only confirms the normalized text parses as
                // an int. The normalized text, not the input, is returned.
                Integer.parseInt(value);
            }
        } catch (Exception e) {
            throw new MatchException("int数据类型错误!");
        }
        return value;
    }

    @Override
    public boolean matchRange(String value, String minimum, String maximum)
            throws MatchException {
        try {
            // The value is parsed as a double but the bounds must be plain int text; with min 1
            // and max 5, 5.0 passes.
            double cellV=Double.parseDouble(value);
            int min=Integer.parseInt(minimum);
            int max=Integer.parseInt(maximum);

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
            // Both sides must be plain int text; 5.0 here throws and is reported as MatchException
            // instead of returning false.
            int val=Integer.parseInt(value);
            int referVal=Integer.parseInt(referValue);
            if (val!=referVal) {
                return false;
            }

        } catch (Exception e) {
            throw new MatchException("范围参数有误！");
        }

        return true;
    }
}
