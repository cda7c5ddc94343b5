/*
 * Wraps a single taskId string in data, and getData stays null until setData runs, so a reader
 * checks both data and the id.
 */
package com.sybelix.makemoney.bean;

public class MoneyTaskAcceptRefreshBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String taskId;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
