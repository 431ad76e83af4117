/*
 * Splits the rule into lower and upper bounds and delegates the comparison to the IMatch for the
 * value's type.
 */
package com.sh.check;

import com.sh.match.IMatch;
import com.sh.match.MatchException;
import com.sh.match.MatchFactory;

public class RangeCheck implements ICheck {
    @Override
    public boolean checkRule(String valueType, String value, String rule) throws CheckException, MatchException {
        //范围规则：下限和上限两个参数，以全角逗号分隔

        String[] ruleArgs = rule.split("，");
        // Trailing empty strings are dropped, so a rule of 1， yields one argument and throws.
        if(ruleArgs.length != 2){
            throw new CheckException("范围填两个参数！");
        }
        IMatch match = MatchFactory.createMatch(valueType);
        if (!match.matchRange(value, ruleArgs[0], ruleArgs[1])){
            return false;
        }
        return true;
    }
}
