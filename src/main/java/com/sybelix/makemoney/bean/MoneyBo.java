package com.sybelix.makemoney.bean;

/**
 * Envelope of every answer of the money backend: code 200 means success, otherwise error_txt
 * says why. Response beans extend it and add their own data field.
 */
public class MoneyBo {

    private int code;
    private String error_txt;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError_txt() {
        return error_txt;
    }

    public void setError_txt(String error_txt) {
        this.error_txt = error_txt;
    }
}
