/*
 * Holds the account check for a cash-out: data carries a status int beside zfbAccount and the card
 * fields cardNo, bankName, logoUrl and name, each through a plain getter and setter.
 */
package com.sybelix.makemoney.bean;

public class WithDrawalBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status 1: the stored account can be used for the cash-out.
     */
    public static class DataBean {

        /**
         * A primitive int that reads 0 when never set, so a missing status is never the usable
         * value 1.
         */
        private int status;
        /**
         * The account fields are separate Strings, and nothing here requires any of them to be
         * filled, whatever status holds.
         */
        private String zfbAccount;
        private String cardNo;
        private String logoUrl;
        private String name;
        private String bankName;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getZfbAccount() {
            return zfbAccount;
        }

        public void setZfbAccount(String zfbAccount) {
            this.zfbAccount = zfbAccount;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
