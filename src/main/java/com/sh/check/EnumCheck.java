/*
 * Passes a value when it matches any option in the rule. The rule is split on full-width commas,
 * and each option is converted through the IMatch for the value's type before comparison.
 */
package com.sh.check;

import com.sh.match.IMatch;
import com.sh.match.MatchException;
import com.sh.match.MatchFactory;

public class EnumCheck implements ICheck {
    @Override
    public boolean checkRule(String valueType, String value, String rule) throws CheckException, MatchException {
        String[] ruleArgs = rule.split("，");
        // split drops trailing empty strings, so this triggers only when the rule holds nothing
        // but full-width commas.
        if(ruleArgs.length == 0){
            throw new CheckException("至少一个枚举");
        }
        IMatch match = MatchFactory.createMatch(valueType);
        for(int i = 0;i < ruleArgs.length;i++){
            ruleArgs[i] = match.matchType(ruleArgs[i]);
        }
        for (String s : ruleArgs) {
            if (match.matchValue(value, s)){
                return true;
            }
        }
        return false;
    }
}
