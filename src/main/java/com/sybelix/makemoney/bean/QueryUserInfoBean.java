/*
 * Holds a user-info reply: data carries avatarUrl, nickName, mobile, mobileHide and balance, all
 * as Strings with plain getters and setters.
 */
package com.sybelix.makemoney.bean;

public class QueryUserInfoBean extends MoneyBo {

    /**
     * Null until set, and getData returns the stored object itself.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String avatarUrl;
        private String nickName;
        /**
         * mobile and mobileHide are stored separately and neither is computed from the other, so
         * setting one leaves the other unchanged.
         */
        private String mobile;
        private String mobileHide;
        /**
         * Text, not a number, so any arithmetic on the balance needs parsing first.
         */
        private String balance;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobileHide() {
            return mobileHide;
        }

        public void setMobileHide(String mobileHide) {
            this.mobileHide = mobileHide;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
