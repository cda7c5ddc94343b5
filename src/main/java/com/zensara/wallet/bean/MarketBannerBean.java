/*
 * Data-free row whose adapter view type is always 1.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MarketBannerBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
