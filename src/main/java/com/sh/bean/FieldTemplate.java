/*
 * Holds the name, comment and Java type of one field as plain mutable properties with no checks,
 * so any value, null included, is stored and returned unchanged.
 */
package com.sh.bean;

/**
 * One field of a generated Java data class.
 */
public class FieldTemplate {
    //字段名
    private String name;
    //注释
    private String comment;
    //java类型
    private String type;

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
}
