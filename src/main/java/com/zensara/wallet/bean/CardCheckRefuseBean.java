/*
 * Carries one int, can_apply, with a getter and setter; it reads 0 until set.
 */
package com.zensara.wallet.bean;

/**
 * <p>
 * 检查拒绝银行卡类
 *
 * <p>
 */

public class CardCheckRefuseBean {

    private int can_apply;

    public int getCan_apply() {
        return can_apply;
    }

    public void setCan_apply(int can_apply) {
        this.can_apply = can_apply;
    }
}
