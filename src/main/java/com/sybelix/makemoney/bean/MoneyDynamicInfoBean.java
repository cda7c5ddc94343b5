/*
 * An answer whose data is a plain list of strings, on top of MoneyBo's code and error text.
 */
package com.sybelix.makemoney.bean;

import java.util.List;

public class MoneyDynamicInfoBean extends MoneyBo {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
