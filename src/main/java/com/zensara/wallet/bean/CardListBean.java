/*
 * Data holder for one card entry whose keys follow the sample in the field Javadoc. Whole-number
 * fields are ints, amounts are BigDecimal, and isSelect adds a selection flag. It has only getters
 * and setters, so no field is checked against or derived from another.
 */
package com.zensara.wallet.bean;

import java.math.BigDecimal;

/**
 * <p>
 * 银行卡实体类
 *
 * <p>
 */

public class CardListBean {


    /**
     * id : 1
     * name : 工商银行
     * long_time : 8
     * is_hot : 1
     * cash : 1900
     * day_avg : 300
     * days : 6
     * type : 0
     * original_price : 90
     * special_offer : 68
     * cash_one_product : 900
     * refuse_red_packet : 1000
     * refuse_one_red_packet : 100
     * typeTag : 
     */

    private int id;
    private String name;
    /**
     * Plain int, 8 in the sample, and 0 until set.
     */
    private int long_time;
    /**
     * Int flag rather than a boolean; the sample gives 1.
     */
    private int is_hot;
    /**
     * Amounts use BigDecimal, so values such as 1900 or 68 keep their exact decimal scale. Unlike
     * the int fields, they stay null rather than zero until set.
     */
    private BigDecimal cash;
    private BigDecimal day_avg;
    private int days;
    /**
     * Int code, 0 in the sample; no code here maps it to a meaning.
     */
    private int type;
    private BigDecimal original_price;
    private BigDecimal special_offer;
    private BigDecimal cash_one_product;
    private BigDecimal refuse_red_packet;
    private BigDecimal refuse_one_red_packet;
    /**
     * Free text, empty in the sample.
     */
    private String typeTag1;
    /**
     * Not among the sample keys; defaults to false and is read and written through isSelect and
     * setSelect.
     */
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLong_time() {
        return long_time;
    }

    public void setLong_time(int long_time) {
        this.long_time = long_time;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * Returns null when cash was never set, so callers doing arithmetic must guard for it.
     */
    public BigDecimal getCash() {
        return cash;
    }

    public void setCash(BigDecimal cash) {
        this.cash = cash;
    }

    public BigDecimal getDay_avg() {
        return day_avg;
    }

    public void setDay_avg(BigDecimal day_avg) {
        this.day_avg = day_avg;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BigDecimal getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(BigDecimal original_price) {
        this.original_price = original_price;
    }

    public BigDecimal getSpecial_offer() {
        return special_offer;
    }

    public void setSpecial_offer(BigDecimal special_offer) {
        this.special_offer = special_offer;
    }

    public BigDecimal getCash_one_product() {
        return cash_one_product;
    }

    public void setCash_one_product(BigDecimal cash_one_product) {
        this.cash_one_product = cash_one_product;
    }

    public BigDecimal getRefuse_red_packet() {
        return refuse_red_packet;
    }

    public void setRefuse_red_packet(BigDecimal refuse_red_packet) {
        this.refuse_red_packet = refuse_red_packet;
    }

    public BigDecimal getRefuse_one_red_packet() {
        return refuse_one_red_packet;
    }

    public void setRefuse_one_red_packet(BigDecimal refuse_one_red_packet) {
        this.refuse_one_red_packet = refuse_one_red_packet;
    }

    public String getTypeTag1() {
        return typeTag1;
    }

    public void setTypeTag1(String typeTag1) {
        this.typeTag1 = typeTag1;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
