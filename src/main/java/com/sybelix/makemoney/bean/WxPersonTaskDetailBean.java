/*
 * Holds one task's detail reply: data carries descTask, priceUnit, url and taskStep, all as
 * Strings with plain getters and setters.
 */
package com.sybelix.makemoney.bean;

public class WxPersonTaskDetailBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String descTask;
        private String priceUnit;
        /**
         * Null unless set, and nothing here checks that it is a valid URL.
         */
        private String url;
        /**
         * The steps come as one String, not a list, so any split into separate steps is left to
         * the reader.
         */
        private String taskStep;

        public String getDescTask() {
            return descTask;
        }

        public void setDescTask(String descTask) {
            this.descTask = descTask;
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTaskStep() {
            return taskStep;
        }

        public void setTaskStep(String taskStep) {
            this.taskStep = taskStep;
        }
    }
}
