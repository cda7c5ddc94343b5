/*
 * Paged response that adds a total-page count and two candidate lists to BaseResponse. getList
 * returns prodList when ObjectUtils reports it not empty, and list otherwise.
 */
package com.zensara.wallet.bean;

import com.zensara.wallet.http.BaseResponse;
import com.zensara.wallet.util.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 仅用于处理特殊的pageNo
 */

public class PageNo<T> extends BaseResponse implements Serializable {
    private int totalPage;
    private List<T> list,prodList;

    public int getTotal() {
        return totalPage;
    }

    public void setTotal(int total) {
        this.totalPage = total;
    }

    public List<T> getList() {
        if (ObjectUtils.isNotEmpty(prodList))
            return prodList;
        else
            return list;
    }

    /**
     * Writes both fields, so after setList(x) getList returns x whichever branch it takes.
     */
    public void setList(List<T> list) {
        this.list = list;
        this.prodList= list;
    }
}
