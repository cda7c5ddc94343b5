/*
 * An answer carrying a bank name in data, on top of MoneyBo's code and error text.
 */
package com.sybelix.makemoney.bean;

public class BankInfoBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String bankName;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
