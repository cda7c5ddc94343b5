/*
 * Holds one page of tasks for this list: DataBean carries a pages count and ListBean rows with id,
 * category, statusTask, title, the two sums, priceUnit and userHeaderUrl. ListBean implements
 * MultiItemEntity, so a multi-type adapter chooses each row's layout from getItemType.
 */
package com.sybelix.makemoney.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class MoneyWxTaskListBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Only the page count is carried, as text; there is no pageNo, so which page this is must
         * be known from the request.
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

        public static class ListBean implements MultiItemEntity {

            /**
             * No initializer, so a row reports item type 0 until setItemType runs.
             */
            private int itemType;
            private String id;
            private String category;
            /**
             * statusTask and category are text, and nothing here limits them to known values.
             */
            private String statusTask;
            private String title;
            /**
             * The sums and priceUnit are Strings kept exactly as set, with no numeric parsing.
             */
            private String sumAlreadyMake;
            private String sumRemainMake;
            private String priceUnit;
            private String userHeaderUrl;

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

            public String getStatusTask() {
                return statusTask;
            }

            public void setStatusTask(String statusTask) {
                this.statusTask = statusTask;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
            }

            public String getUserHeaderUrl() {
                return userHeaderUrl;
            }

            public void setUserHeaderUrl(String userHeaderUrl) {
                this.userHeaderUrl = userHeaderUrl;
            }

            /**
             * Returns the stored field with no mapping, so the layout depends only on the value
             * last set.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

            /**
             * Accepts any int, and the adapter needs a layout for the value.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
