/*
 * Pairs a String id with a submitted content string; the only constructor needs both values, and
 * the setters may replace either one later without any check.
 */
package com.sybelix.makemoney.bean;

public class MoneyStepSubmitContentBean {

    private String id;
    private String submitContent;

    public MoneyStepSubmitContentBean(String id, String submitContent) {
        this.id = id;
        this.submitContent = submitContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubmitContent() {
        return submitContent;
    }

    public void setSubmitContent(String submitContent) {
        this.submitContent = submitContent;
    }
}
