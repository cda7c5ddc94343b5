package com.sybelix.makemoney.bean;

/**
 * data is the URL of the uploaded image.
 */
public class UploadBean extends MoneyBo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
