/*
 * Carries one page of hall tasks: the outer object holds a DataBean, whose list of ListBean rows a
 * list screen can show. ListBean implements MultiItemEntity, so a multi-type adapter asks each row
 * for getItemType and picks its layout from that number. Every field is a bare field with a getter
 * and setter, and itemType is the only one with a default.
 */
package com.sybelix.makemoney.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class MoneyHallTaskListBean extends MoneyBo {

    /**
     * Null until setData runs, and getData hands back the stored object itself, so a reader of
     * getData().getList() has two levels that can be null.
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
         * Both page counters are kept as text, so paging code has to parse them before comparing
         * pageNo with pages.
         */
        private String pageNo;
        private String pages;
        /**
         * The same List reference goes in and out, with no copy, and it is null when never set.
         */
        private List<ListBean> list;

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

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

        /**
         * Every value but itemType is a String, so priceUnit and the two sums carry no numeric
         * type and are stored exactly as set.
         */
        public static class ListBean implements MultiItemEntity {

            private int itemType = 2; // MoneyHomeRecommendAdapter's plain row unless the list sets another
            private String id;
            private String userHeaderUrl;
            private String title;
            private String priceUnit;
            private String taskTypeName;
            private String name;
            private String sumAlreadyMake;
            private String sumRemainMake;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserHeaderUrl() {
                return userHeaderUrl;
            }

            public void setUserHeaderUrl(String userHeaderUrl) {
                this.userHeaderUrl = userHeaderUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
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

            /**
             * The layout choice rests only on this value, so two rows that return the same
             * itemType share one layout.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * No range check: any int is stored, and the adapter needs a layout for that value.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
