/*
 * A version check answer: data holds a status code, the new version's name, its text and a url, on
 * top of MoneyBo's code and error text.
 */
package com.sybelix.makemoney.bean;

public class CheckUpdateBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * status 0: up to date, 1: update offered (once a day), 2: update asked at every start.
     */
    public static class DataBean {

        /**
         * A plain int, so it reads 0 until set, which matches the up-to-date status.
         */
        private int status;
        private String versionName;
        private String content;
        private String url;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
