package com.sh.match;

/**
 * Per-type validation contract. Callers should use the value returned by matchType instead of the
 * original input.
 */
public interface IMatch {
    /**
     * 校验数据类型
     *
     * @param value
     * @return 校验后的值
     * @throws MatchException 类型错误
     */
    String matchType(String value) throws MatchException;

    /**
     * 校验值是否在范围内
     *
     * @param value
     * @param minimum 最小值
     * @param maximum 最大值
     * @throws MatchException 参数有误
     */
    boolean matchRange(String value, String minimum, String maximum)
            throws MatchException;

    /**
     * 对比配置与对应配置的表字段值
     * @param value
     * @param referValue
     * @throws MatchException
     */
    boolean matchValue(String value, String referValue) throws MatchException;
}
