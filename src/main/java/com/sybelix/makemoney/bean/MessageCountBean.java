/*
 * Carries a count response: this MoneyBo subclass wraps one nested DataBean of three int counters,
 * read with getData and replaced with setData; data stays null until it is set.
 */
package com.sybelix.makemoney.bean;

public class MessageCountBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder whose counters all default to 0 when unset; totalNum is stored as
     * given, and nothing here derives it from messageNum plus noticeNum.
     */
    public static class DataBean {

        private int messageNum;
        private int noticeNum;
        private int totalNum;

        public int getMessageNum() {
            return messageNum;
        }

        public void setMessageNum(int messageNum) {
            this.messageNum = messageNum;
        }

        public int getNoticeNum() {
            return noticeNum;
        }

        public void setNoticeNum(int noticeNum) {
            this.noticeNum = noticeNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}
