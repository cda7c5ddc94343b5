/*
 * An answer that carries a single text in data, on top of MoneyBo's code and error text.
 */
package com.sybelix.makemoney.bean;

public class AgreementBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
