/*
 * Header row data with adapter view type 1. It holds an amount kept as text, such as "20323.42",
 * and a list of marquee strings.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RecommendProductBean implements MultiItemEntity {
    /**
     * commonMoney : 20323.42
     */

    private String commonMoney;
    /**
     * Stays null until set, and there is no empty-list fallback here.
     */
    private List<String> marquees;

    public String getCommonMoney() {
        return commonMoney;
    }

    public void setCommonMoney(String commonMoney) {
        this.commonMoney = commonMoney;
    }

    public List<String> getMarquees() {
        return marquees;
    }

    public void setMarquees(List<String> marquees) {
        this.marquees = marquees;
    }
    @Override
    public int getItemType() {
        return 1;
    }
}
