/*
 * Holds four base URLs as plain strings: a normal pair and a test pair, each with an H5 variant.
 * Nothing here chooses between them, and each stays null until set.
 */
package com.zensara.wallet.bean;

public class UrlBean {

    private String baseUrl;
    private String h5BaseUrl;
    private String testBaseUrl;
    private String testH5BaseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }

    public String getTestBaseUrl() {
        return testBaseUrl;
    }

    public void setTestBaseUrl(String testBaseUrl) {
        this.testBaseUrl = testBaseUrl;
    }

    public String getTestH5BaseUrl() {
        return testH5BaseUrl;
    }

    public void setTestH5BaseUrl(String testH5BaseUrl) {
        this.testH5BaseUrl = testH5BaseUrl;
    }
}
