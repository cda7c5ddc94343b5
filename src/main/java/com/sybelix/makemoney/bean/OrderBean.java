/*
 * Holds one page of orders: DataBean carries a pages count as text and a list of ListBean rows.
 * Each row pairs an orderId with a separate id, describes the task with category, taskTypeName,
 * name, title and userHeaderUrl, and keeps the order state both as an int status and as statusDesc
 * text, with rejectReason, createTime, endTime and priceUnit beside them. ListBean is a plain
 * holder with no item type, and nothing here converts or checks any value.
 */
package com.sybelix.makemoney.bean;

import java.util.List;

public class OrderBean extends MoneyBo {

    /**
     * Null until set, and getData returns the stored DataBean itself.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Text, not a number; there is no pageNo, so this page's number is known only from the
         * request.
         */
        private String pages;
        private List<ListBean> list;

        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * orderId and id are two separate fields, each set and read on its own, and neither is
             * derived from the other.
             */
            private String orderId;
            private String id;
            private String category;
            private String userHeaderUrl;
            private String taskTypeName;
            private String name;
            private String title;
            private String statusDesc;
            /**
             * A primitive int, so an order whose status was never set reads as 0, while statusDesc
             * is independent and can still be null.
             */
            private int status;
            /**
             * Both times are Strings stored as given, so comparing or formatting them needs
             * parsing first.
             */
            private String endTime;
            private String createTime;
            private String priceUnit;
            /**
             * Null unless set, and nothing here ties it to a particular status value.
             */
            private String rejectReason;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getUserHeaderUrl() {
                return userHeaderUrl;
            }

            public void setUserHeaderUrl(String userHeaderUrl) {
                this.userHeaderUrl = userHeaderUrl;
            }

            public String getTaskTypeName() {
                return taskTypeName;
            }

            public void setTaskTypeName(String taskTypeName) {
                this.taskTypeName = taskTypeName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
            }

            public String getRejectReason() {
                return rejectReason;
            }

            public void setRejectReason(String rejectReason) {
                this.rejectReason = rejectReason;
            }
        }
    }
}
