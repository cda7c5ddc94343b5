/*
 * Holds one title, null until setTitle, and whatever the title, getItemType returns the ITEM_TITLE
 * constant, so every instance counts as the same row type.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zensara.wallet.dialog.ProductDetailDialog;

/**
 * Section heading row of the product detail sheet (ProductDetailDialog.ITEM_TITLE).
 */
public class DetailTitleBean implements MultiItemEntity {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return ProductDetailDialog.ITEM_TITLE;
    }
}
