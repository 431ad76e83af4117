package com.sh.bean;

/**
 * One constant for the constants templates; value is already quoted when it is text.
 */
public class ConstantsConfig {
    //常量名
    private String name;
    //注释
    private String comment;
    //java类型
    private String type;
    //常量值
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Holds the literal exactly as it goes into the constant, so text arrives already quoted, e.g.
     * "hello" for TIP_HELLO in the const test.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
