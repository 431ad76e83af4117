/*
 * Carries one sheet as plain properties: the workbook file name, the sheet name, one list per
 * header row indexed by column, and the converted data rows. Nothing is checked or copied, so
 * callers share the very lists and map they set.
 */
package com.sh.bean;

import java.util.List;
import java.util.Map;

/**
 * One parsed sheet: the header rows as lists indexed by column, and the converted cells of each
 * data row keyed by its zero-based sheet row.
 */
public class SheetData {
    //excel文件名
    private String fileName;
    //表名
    private String sheetName;
    //字段名
    private List<String> keys;
    //数据类型
    private List<String> types;
    //注释
    private List<String> comments;
    //不为空标识
    private List<String> markNotBlank;
    //检查规则
    private List<String> checkRule;
    //客户端或服务端标识
    private List<String> clientOrServer;
    //实际值
    private Map<Integer, List<String>> dataMap;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public List<String> getKeys() {
        return keys;
    }

    /**
     * Keys, types, comments and the other header lists each hold one entry per column, so index i
     * in every list describes the same column; nothing here checks that their sizes agree.
     */
    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    public List<String> getMarkNotBlank() {
        return markNotBlank;
    }

    public void setMarkNotBlank(List<String> markNotBlank) {
        this.markNotBlank = markNotBlank;
    }

    public void setCheckRule(List<String> checkRule) {
        this.checkRule = checkRule;
    }

    public List<String> getClientOrServer() {
        return clientOrServer;
    }

    public void setClientOrServer(List<String> clientOrServer) {
        this.clientOrServer = clientOrServer;
    }

    public Map<Integer, List<String>> getDataMap() {
        return dataMap;
    }

    /**
     * The map's keys are sheet row numbers, not positions among data rows: a data row at sheet
     * index 9 is key 9 even when rows 0 to 8 are headers.
     */
    public void setDataMap(Map<Integer, List<String>> dataMap) {
        this.dataMap = dataMap;
    }
}
