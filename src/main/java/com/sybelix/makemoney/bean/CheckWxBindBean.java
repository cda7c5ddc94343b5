/*
 * An answer whose data is a single boolean, which stays false until set.
 */
package com.sybelix.makemoney.bean;

public class CheckWxBindBean extends MoneyBo {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
