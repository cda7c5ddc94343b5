/*
 * Data-free row whose adapter view type is always 2.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MarketLoanInfoBean implements MultiItemEntity {

   @Override
   public int getItemType() {
        return 2;
   }
}
