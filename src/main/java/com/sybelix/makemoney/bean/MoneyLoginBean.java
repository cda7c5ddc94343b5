/*
 * Holds a login reply: data carries the userId, secret and token strings, the yesnoAgreeSecret
 * text and the yesnoBindWx flag, each through a plain getter and setter.
 */
package com.sybelix.makemoney.bean;

public class MoneyLoginBean extends MoneyBo {

    /**
     * Null until set, and getData returns the same DataBean, not a copy.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String userId;
        private String secret;
        private String token;
        /**
         * Text, unlike yesnoBindWx, so any yes/no test on it compares strings.
         */
        private String yesnoAgreeSecret;
        /**
         * A primitive boolean, so it reads false when never set, and its getter is named
         * getYesnoBindWx rather than isYesnoBindWx.
         */
        private boolean yesnoBindWx;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getYesnoAgreeSecret() {
            return yesnoAgreeSecret;
        }

        public void setYesnoAgreeSecret(String yesnoAgreeSecret) {
            this.yesnoAgreeSecret = yesnoAgreeSecret;
        }

        public boolean getYesnoBindWx() {
            return yesnoBindWx;
        }

        public void setYesnoBindWx(boolean yesnoBindWx) {
            this.yesnoBindWx = yesnoBindWx;
        }
    }
}
