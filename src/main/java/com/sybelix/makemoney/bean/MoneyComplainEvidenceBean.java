/*
 * A mutable value holder in which either constructor fills both paths and the setters can replace
 * any field later. No null or format check is made on the two path strings.
 */
package com.sybelix.makemoney.bean;

/**
 * One evidence image held as a compressed path and a real path.
 */
public class MoneyComplainEvidenceBean {

    private int id;
    private String compressPath;
    private String realPath;

    public MoneyComplainEvidenceBean(int id, String compressPath, String realPath) {
        this.id = id;
        this.compressPath = compressPath;
        this.realPath = realPath;
    }

    /**
     * Leaves id at the int default of 0 until setId assigns one.
     */
    public MoneyComplainEvidenceBean(String compressPath, String realPath) {
        this.compressPath = compressPath;
        this.realPath = realPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

}
