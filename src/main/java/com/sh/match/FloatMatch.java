/*
 * Float version of the cell checks: the type check accepts blank or parseable text, the range
 * check is inclusive, and the value check compares within a tiny tolerance. Any parse failure
 * becomes a MatchException.
 */
package com.sh.match;

public class FloatMatch implements IMatch {

    @Override
    public String matchType(String value) throws MatchException {
        try {
            // Blank text passes unchanged; a null value throws NullPointerException inside the
            // try, which is reported as MatchException.
            if (!value.equals("")) {
                Float.parseFloat(value);
            }
        } catch (Exception e) {
            throw new MatchException("float数据类型错误!");
        }
        return value;
    }

    @Override
    public boolean matchRange(String value, String minimum, String maximum)
            throws MatchException {
        try {
        	float cellV=Float.parseFloat(value);
        	float min=Float.parseFloat(minimum);
        	float max=Float.parseFloat(maximum);

            // Bounds are inclusive: with min 0 and max 10, 10.0 passes and 10.5 fails.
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
        	float val=Float.parseFloat(value);
        	float referVal=Float.parseFloat(referValue);
            // 1.5 and 1.50 parse to the same float, so they match.
            if (!(Math.abs(val - referVal)<0.00000001)) {
                return false;
            }

        } catch (Exception e) {
            throw new MatchException("范围参数有误！");
        }

        return true;
    }
}
