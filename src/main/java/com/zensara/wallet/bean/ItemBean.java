package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Content row of the product detail sheet; number is the zero-based index of a numbered row.
 */
public class ItemBean implements MultiItemEntity {
    private String content;
    private int itemType;
    private int number;

    public ItemBean(String content, int itemType) {
        this.content = content;
        this.itemType = itemType;
    }

    public ItemBean(String content, int itemType, int number) {
        this(content, itemType);
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
