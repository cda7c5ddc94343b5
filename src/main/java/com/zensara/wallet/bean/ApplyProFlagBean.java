/*
 * Holds an apply flag, a product id and name, and a ShelfA value, RECOMMEND or BANNER. It has only
 * constructors and plain accessors, so nothing is validated or derived.
 */
package com.zensara.wallet.bean;

/**
 * <p>
 * 申请产品标识实体
 *
 */
public class ApplyProFlagBean {

    /**
     * Because the field is named isApply, its accessors are isApply and setApply.
     */
    private boolean isApply;
    private String productId;
    private String productName;
    private ShelfA shelfA;

    public ApplyProFlagBean() {
    }

    public ApplyProFlagBean(boolean isApply, String productId, String productName, ShelfA shelfA) {
        this.isApply = isApply;
        this.productId = productId;
        this.productName = productName;
        this.shelfA = shelfA;
    }

    /**
     * Leaves productName null, so callers that need the name must call setProductName afterwards.
     */
    public ApplyProFlagBean(boolean isApply, String productId, ShelfA shelfA) {
        this.isApply = isApply;
        this.productId = productId;
        this.shelfA = shelfA;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ShelfA getShelfA() {
        return shelfA;
    }

    public void setShelfA(ShelfA shelfA) {
        this.shelfA = shelfA;
    }
}
