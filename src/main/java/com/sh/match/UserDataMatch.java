/*
 * Checks values written as lists of objects: ampersands separate objects, vertical bars separate
 * elements, and each element is either double-quoted text or a number. Range checks always pass,
 * and value checks need exact string equality.
 */
package com.sh.match;

public class UserDataMatch implements IMatch {

    @Override
    public String matchType(String value) throws MatchException {
        // 对象之间用&分割，每个对象的元素用|分割，例：1|2|"一"&3|4
        if(!"".equals(value)) {
            // 对象不需要加{}括号
            if (value.contains("{")) {
                throw new MatchException("分割有误！");
            }

            String[] objects = value.split("\\&");
            for (String object : objects) {
                // split drops trailing empty pieces, so endsWith is what rejects an object like
                // 1|2|. An empty object comes from a leading or doubled ampersand, such as &1 or
                // 1&&2.
                if ("".equals(object) || object.endsWith("|")) {
                    throw new MatchException("分割有误！");
                }

                //如果不是以”开头和结尾的，需要识别是否为数字
                String[] elements = object.split("\\|");
                for (String element : elements) {
                    // Catches an empty element from a leading or doubled bar, such as |1 or 1||2.
                    if ("".equals(element)) {
                        throw new MatchException("分割有误！");
                    }

                    // An element without quotes at both ends must parse as a double: 12 and -3.5
                    // pass, and abc throws MatchException naming the element.
                    if (!element.startsWith("\"") || !element.endsWith("\"")) {
                        try {
                            Double.parseDouble(element);
                        } catch (Exception e) {
                            throw new MatchException("分割元素" + element + "有误！");
                        }
                    }
                }

            }
        }

        return value;
    }

    @Override
    public boolean matchRange(String value, String minimum, String maximum)
            throws MatchException {
        return true;
    }

    @Override
    public boolean matchValue(String value, String referValue)
            throws MatchException {
        if (value.equals(referValue)) {
            return true;
        }
        return false;
    }
}
