/*
 * Fails only null, empty or whitespace-only values; the type and rule arguments are ignored.
 */
package com.sh.check;

import com.sh.match.MatchException;

import org.apache.commons.lang.StringUtils;

public class NotNullCheck implements ICheck {
    @Override
    public boolean checkRule(String valueType, String value, String rule) throws CheckException, MatchException {
        if (StringUtils.isBlank(value)){
            return false;
        }
        return true;
    }
}
