/*
 * A bill list answer plus the two row kinds of an expandable month list. ListBeanX is a header of
 * type 1 that holds bills as sub items, and ListBean is a bill row of type 2. Both return a fixed
 * item type, so layouts are picked by class and not by any field of the answer.
 */
package com.sybelix.makemoney.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class BillListBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Holds bills only; ListBeanX headers are not part of the answer's list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements MultiItemEntity {

            /**
             * A plain int, so it is 0 until set.
             */
            private int status;
            private String title;
            private String time;
            private String amount;
            private String statusDesc;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }

            @Override
            public int getItemType() {
                // Fixed at 2 for every bill, whatever its status.
                return 2;
            }
        }

        /**
         * A month header; its bills are the sub items.
         */
        public static class ListBeanX extends AbstractExpandableItem<ListBean> implements MultiItemEntity {

            /**
             * The header's month label. The bills under it are held by AbstractExpandableItem.
             */
            private String month;

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            @Override
            public int getItemType() {
                // Fixed at 1, which tells headers apart from bills (2).
                return 1;
            }
        }
    }
}
