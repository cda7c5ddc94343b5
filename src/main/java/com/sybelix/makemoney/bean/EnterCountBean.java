/*
 * An answer carrying one int count in data, on top of MoneyBo's code and error text.
 */
package com.sybelix.makemoney.bean;

public class EnterCountBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A plain int, so it is 0 until set.
         */
        private int enterCount;

        public int getEnterCount() {
            return enterCount;
        }

        public void setEnterCount(int enterCount) {
            this.enterCount = enterCount;
        }
    }
}
