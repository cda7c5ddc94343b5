/*
 * Holds one page of messages: DataBean carries pageNo and a list of ListBean entries, each with
 * title, time, text, an img string and an unread flag. There is no pages count, so the reply does
 * not say how many pages exist.
 */
package com.sybelix.makemoney.bean;

import java.util.List;

public class MoneyMessageListBean extends MoneyBo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Text, not a number, so comparing or stepping it needs parsing first.
         */
        private String pageNo;
        private List<ListBean> list;

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A plain holder with no item type. time is a String, so its format is whatever was set
         * into it.
         */
        public static class ListBean {

            private String title;
            private String time;
            private String text;
            private String img;
            /**
             * A primitive boolean: an entry whose flag was never set reads false, the same as a
             * read message.
             */
            private boolean unread;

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

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public boolean isUnread() {
                return unread;
            }

            public void setUnread(boolean unread) {
                this.unread = unread;
            }
        }
    }
}
