/*
 * Contract for one validation rule applied to a cell value of a given type.
 */
package com.sh.check;

import com.sh.match.MatchException;

public interface ICheck {

    //规则验证
    boolean checkRule(String valueType, String value, String rule)throws CheckException, MatchException;

}
