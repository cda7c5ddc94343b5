/*
 * List-title row for a multi-type adapter. Its tag picks the row's view type, and the row can
 * carry a nested list of products.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <P>首页 推荐的下载标题</P>
 */
public class ListTitleBean implements MultiItemEntity {

    /**
     * tag : home_up
     */
    private String title;
    private String tag;

    /**
     * A null list yields a new empty ArrayList that is not stored, so items added to the returned
     * list are lost.
     */
    public List<ProductBean> getSubProducts() {
        return subProducts == null ? new ArrayList<>() : subProducts;
    }

    public void setSubProducts(List<ProductBean> subProducts) {
        this.subProducts = subProducts;
    }

    private List<ProductBean> subProducts;


    @Override
    public int getItemType() {
        // tag must be set before the adapter asks, because equals is called on it. "home_up" gives
        // 6, "home_down" gives 5, and anything else, such as "home_mid", gives 2.
        if (tag.equals("home_up")) return 6;
        if (tag.equals("home_down")) return 5;
        return 2;
    }

    public ListTitleBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
