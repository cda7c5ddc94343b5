/*
 * Describes a task detail response: this MoneyBo subclass wraps one DataBean whose fields are
 * plain strings, apart from the yesnoTodo flag and taskStepList. Each entry of that list is a
 * TaskStepListBean, which implements MultipleItemEntity so that a multi-type list can ask
 * getItemType for a view type derived from the step's type string. Nothing here validates or
 * converts values; data and taskStepList stay null until their setters run.
 */
package com.sybelix.makemoney.bean;

import java.util.List;

public class MoneyTaskDetailBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an outer MoneyTaskDetailBean instance; every reference
     * field starts null and yesnoTodo starts false.
     */
    public static class DataBean {

        /**
         * Times, limits, counts and the pass percentage are all held as strings, so callers must
         * parse them and handle null or non-numeric text themselves; nothing here checks that an
         * end time agrees with its matching surplus time.
         */
        private String acceptOrderEndTime;
        private String acceptOrderSurplusTime;
        private String auditEndTime;
        private String auditSurplusTime;
        private String category;
        private String complainStatus;
        private String createTime;
        private String descMakeOrder;
        private String descTask;
        /**
         * The task id is a String, while each step's id further down is an int.
         */
        private String id;
        private String limitAcceptOrder;
        private String limitAudit;
        private String name;
        private String orderStatus;
        private String percentOfPass;
        /**
         * The field name priceUnnit is kept as spelled; its getter and setter use the same
         * spelling, so a rename must change all three together.
         */
        private String priceUnnit;
        private String rejectReason;
        private String sumAlreadyMake;
        private String sumRemainMake;
        private String supportDevice;
        private String taskStatus;
        private String taskStatusDesc;
        private String taskTypeName;
        private String title;
        private String timeEnter;
        private String userHeaderUrl;
        private String orderId;
        /**
         * Keeps the steps in the order given to setTaskStepList; the setter stores the caller's
         * list reference without copying it, so later changes to that list show up here.
         */
        private List<TaskStepListBean> taskStepList;
        private String xcxId;
        private String xcxUrl;
        /**
         * A primitive boolean, so an unset value reads as false rather than null.
         */
        private boolean yesnoTodo;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSupportDevice() {
            return supportDevice;
        }

        public void setSupportDevice(String supportDevice) {
            this.supportDevice = supportDevice;
        }

        public String getPercentOfPass() {
            return percentOfPass;
        }

        public void setPercentOfPass(String percentOfPass) {
            this.percentOfPass = percentOfPass;
        }

        public String getAcceptOrderSurplusTime() {
            return acceptOrderSurplusTime;
        }

        public void setAcceptOrderSurplusTime(String acceptOrderSurplusTime) {
            this.acceptOrderSurplusTime = acceptOrderSurplusTime;
        }

        public String getAuditSurplusTime() {
            return auditSurplusTime;
        }

        public void setAuditSurplusTime(String auditSurplusTime) {
            this.auditSurplusTime = auditSurplusTime;
        }

        public String getComplainStatus() {
            return complainStatus;
        }

        public void setComplainStatus(String complainStatus) {
            this.complainStatus = complainStatus;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public boolean isYesnoTodo() {
            return yesnoTodo;
        }

        public void setYesnoTodo(boolean yesnoTodo) {
            this.yesnoTodo = yesnoTodo;
        }

        public String getAcceptOrderEndTime() {
            return acceptOrderEndTime;
        }

        public void setAcceptOrderEndTime(String acceptOrderEndTime) {
            this.acceptOrderEndTime = acceptOrderEndTime;
        }

        public String getAuditEndTime() {
            return auditEndTime;
        }

        public void setAuditEndTime(String auditEndTime) {
            this.auditEndTime = auditEndTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDescMakeOrder() {
            return descMakeOrder;
        }

        public void setDescMakeOrder(String descMakeOrder) {
            this.descMakeOrder = descMakeOrder;
        }

        public String getDescTask() {
            return descTask;
        }

        public void setDescTask(String descTask) {
            this.descTask = descTask;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLimitAcceptOrder() {
            return limitAcceptOrder;
        }

        public void setLimitAcceptOrder(String limitAcceptOrder) {
            this.limitAcceptOrder = limitAcceptOrder;
        }

        public String getLimitAudit() {
            return limitAudit;
        }

        public void setLimitAudit(String limitAudit) {
            this.limitAudit = limitAudit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPriceUnnit() {
            return priceUnnit;
        }

        public void setPriceUnnit(String priceUnnit) {
            this.priceUnnit = priceUnnit;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getSumAlreadyMake() {
            return sumAlreadyMake;
        }

        public void setSumAlreadyMake(String sumAlreadyMake) {
            this.sumAlreadyMake = sumAlreadyMake;
        }

        public String getSumRemainMake() {
            return sumRemainMake;
        }

        public void setSumRemainMake(String sumRemainMake) {
            this.sumRemainMake = sumRemainMake;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }

        public void setTaskTypeName(String taskTypeName) {
            this.taskTypeName = taskTypeName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getTaskStatusDesc() {
            return taskStatusDesc;
        }

        public void setTaskStatusDesc(String taskStatusDesc) {
            this.taskStatusDesc = taskStatusDesc;
        }

        public String getTimeEnter() {
            return timeEnter;
        }

        public void setTimeEnter(String timeEnter) {
            this.timeEnter = timeEnter;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserHeaderUrl() {
            return userHeaderUrl;
        }

        public void setUserHeaderUrl(String userHeaderUrl) {
            this.userHeaderUrl = userHeaderUrl;
        }

        public List<TaskStepListBean> getTaskStepList() {
            return taskStepList;
        }

        public void setTaskStepList(List<TaskStepListBean> taskStepList) {
            this.taskStepList = taskStepList;
        }

        public String getXcxId() {
            return xcxId;
        }

        public void setXcxId(String xcxId) {
            this.xcxId = xcxId;
        }

        public String getXcxUrl() {
            return xcxUrl;
        }

        public void setXcxUrl(String xcxUrl) {
            this.xcxUrl = xcxUrl;
        }

        /**
         * One step of the task; as a static nested class it needs no enclosing DataBean, and its
         * getItemType decides which view type a multi-type list uses for it.
         */
        public static class TaskStepListBean implements MultipleItemEntity {

            private String contentStep;
            private String descStep;
            /**
             * A primitive int, so an unset step id reads as 0.
             */
            private int id;
            /**
             * Defaults to false; it is read through isIfNeedAddContent, the boolean getter form.
             */
            private boolean ifNeedAddContent;
            /**
             * The sort position is kept as a string, so any ordering done on the raw text compares
             * characters: "10" comes before "2" unless a caller parses the value first.
             */
            private String numSort;
            private String submitContent;
            /**
             * A step kind code that getItemType reads through getType, so it must be non-null
             * before getItemType is called.
             */
            private String type;

            public String getContentStep() {
                return contentStep;
            }

            public void setContentStep(String contentStep) {
                this.contentStep = contentStep;
            }

            public String getDescStep() {
                return descStep;
            }

            public void setDescStep(String descStep) {
                this.descStep = descStep;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNumSort() {
                return numSort;
            }

            public void setNumSort(String numSort) {
                this.numSort = numSort;
            }

            public String getSubmitContent() {
                return submitContent;
            }

            public void setSubmitContent(String submitContent) {
                this.submitContent = submitContent;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public boolean isIfNeedAddContent() {
                return ifNeedAddContent;
            }

            public void setIfNeedAddContent(boolean ifNeedAddContent) {
                this.ifNeedAddContent = ifNeedAddContent;
            }

            // Maps the step type to the adapter's view type; unknown types give 0
            @Override
            public int getItemType() {

                // A switch on a String calls its hashCode first, so a null type throws
                // NullPointerException instead of reaching the final return of 0. The first four
                // codes swap in pairs: "1" gives 2 and "2" gives 1, "3" gives 4 and "4" gives 3,
                // while "5" and "6" map to themselves.
                switch (getType()) {
                    case "1":
                        return 2;
                    case "2":
                        return 1;
                    case "3":
                        return 4;
                    case "4":
                        return 3;
                    case "5":
                        return 5;
                    case "6":
                        return 6;

                }


                // Reached by any non-null code other than "1" to "6", such as "7" or "01", because
                // case labels match only the exact string and the switch has no default branch.
                return 0;
            }
        }
    }
}
