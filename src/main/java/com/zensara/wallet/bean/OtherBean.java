/*
 * Data-free row whose adapter view type is always 4.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class OtherBean implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 4;
    }
}
