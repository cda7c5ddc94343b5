/*
 * An answer whose data is a list of groups, each with a status pair and a list of rows. Rows
 * implement MultiItemEntity, so a multi-type adapter can pick their layout from itemType.
 */
package com.sybelix.makemoney.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class AuditListBean extends MoneyBo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A boxed Integer, so it may be null, and unboxing it then throws.
         */
        private Integer statusValue;
        private String status;
        private List<ListBean> list;

        public Integer getStatusValue() {
            return statusValue;
        }

        public void setStatusValue(Integer statusValue) {
            this.statusValue = statusValue;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * itemType 1 shows content as text, 2 as comma-separated image URLs.
         */
        public static class ListBean implements MultiItemEntity {

            /**
             * A plain int, so it is 0 until set.
             */
            private int itemType;
            private String desc;
            private String content;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Returned straight from the field, so the answer itself decides each row's layout.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
