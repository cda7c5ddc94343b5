/*
 * An answer carrying the balance in data, on top of MoneyBo's code and error text.
 */
package com.sybelix.makemoney.bean;

public class BalanceBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String rather than a number, so it is kept exactly as sent.
         */
        private String balance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
