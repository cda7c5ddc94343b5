/*
 * Holds one user's profile, identity-verification, membership and loan-amount data as plain fields
 * with one getter and one setter per field and no other logic. Nothing here validates, converts or
 * links fields, so each value is whatever the last caller set. Unset int and long fields read as
 * 0, and unset String and BigDecimal fields read as null. Accessor names keep the fields'
 * underscores (getMember_id, getIs_real), so renaming either a field or its accessor changes the
 * bean property name that callers or reflection-based mappers see.
 */
package com.zensara.wallet.bean;

import java.math.BigDecimal;

public class UserInfo {
    private String name;//姓名
    private String card;//身份证号
    private String face;//头像
    private String phone;//手机号码
    /**
     * An int rather than an Integer, so a missing id cannot be told apart: an object whose id was
     * never set reports 0.
     */
    private int member_id;//申请者id
    /**
     * Stored as an int rather than a boolean, so a fresh object reads 0 here; no other values are
     * defined or checked in this class.
     */
    private int is_real;//是否认证
    private String work;//职业
    private String work_year;//工作年限
    private int credit_score;//信用分
    /**
     * Amounts use BigDecimal so decimal values keep their exact digits. An unset amount is null
     * rather than zero, so arithmetic or compareTo on it needs a null check first.
     */
    private BigDecimal can_borrow_money;//可贷款金额

    private String house;//房产
    private BigDecimal save_money;//存款
    private String car;//车产
    private String education;//教育程度
    /**
     * A plain long with no unit fixed in this class; it is neither derived from nor compared with
     * the membership times below.
     */
    private long create_time;//账号创建时间
    private String register_channel;//注册渠道
    private int is_h5_register;//是否h5渠道
    //会员信息
    private int is_member;//是否开通会员
    private int member_type;//会员类型
    /**
     * expire_time and expire_date both hold the membership expiry, one as a long and one as a
     * String, and each is set separately. Nothing here keeps them consistent, so updating one
     * leaves the other unchanged.
     */
    private long expire_time;//会员费过期时间
    private String expire_date;//会员费过期时间
    /**
     * Only stored as given; it is not computed from expire_time or start_time here.
     */
    private int residue_days;
    private long start_time;//会员费开通时间
    private BigDecimal can_apply_money;//可申请贷款额度
    private BigDecimal can_refuse_money;//可拒绝放款额度
    private String card_front;//身份证正面
    private String card_contrary;//身份证反面
    private String card_hand_front;//手持证件正面
    private String card_hand_contrary;//手持证件反面
    private String income;//收入

    /**
     * Stored like the other amounts, with no link in this class to can_apply_money or
     * can_refuse_money.
     */
    private BigDecimal all_cash;
    private BigDecimal all_refuse;

    /**
     * Getters for String and BigDecimal fields return the stored reference itself. Both types are
     * immutable, so a caller cannot change this object's values through a returned reference.
     */
    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getWork_year() {
        return work_year;
    }

    public void setWork_year(String work_year) {
        this.work_year = work_year;
    }

    public String getHouse() {
        return house;
    }

    public BigDecimal getSave_money() {
        return save_money;
    }

    public void setSave_money(BigDecimal save_money) {
        this.save_money = save_money;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getIs_real() {
        return is_real;
    }

    public void setIs_real(int is_real) {
        this.is_real = is_real;
    }

    public String getCard_front() {
        return card_front;
    }

    public void setCard_front(String card_front) {
        this.card_front = card_front;
    }

    public String getCard_contrary() {
        return card_contrary;
    }

    public void setCard_contrary(String card_contrary) {
        this.card_contrary = card_contrary;
    }

    public String getCard_hand_front() {
        return card_hand_front;
    }

    public void setCard_hand_front(String card_hand_front) {
        this.card_hand_front = card_hand_front;
    }

    public String getCard_hand_contrary() {
        return card_hand_contrary;
    }

    public void setCard_hand_contrary(String card_hand_contrary) {
        this.card_hand_contrary = card_hand_contrary;
    }

    public int getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(int credit_score) {
        this.credit_score = credit_score;
    }

    public BigDecimal getCan_borrow_money() {
        return can_borrow_money;
    }

    public void setCan_borrow_money(BigDecimal can_borrow_money) {
        this.can_borrow_money = can_borrow_money;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public int getMember_type() {
        return member_type;
    }

    public void setMember_type(int member_type) {
        this.member_type = member_type;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public BigDecimal getCan_apply_money() {
        return can_apply_money;
    }

    public void setCan_apply_money(BigDecimal can_apply_money) {
        this.can_apply_money = can_apply_money;
    }

    public BigDecimal getCan_refuse_money() {
        return can_refuse_money;
    }

    public void setCan_refuse_money(BigDecimal can_refuse_money) {
        this.can_refuse_money = can_refuse_money;
    }

    public String getRegister_channel() {
        return register_channel;
    }

    public void setRegister_channel(String register_channel) {
        this.register_channel = register_channel;
    }

    public int getIs_h5_register() {
        return is_h5_register;
    }

    public void setIs_h5_register(int is_h5_register) {
        this.is_h5_register = is_h5_register;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public int getResidue_days() {
        return residue_days;
    }

    public void setResidue_days(int residue_days) {
        this.residue_days = residue_days;
    }

    public BigDecimal getAll_cash() {
        return all_cash;
    }

    public void setAll_cash(BigDecimal all_cash) {
        this.all_cash = all_cash;
    }

    public BigDecimal getAll_refuse() {
        return all_refuse;
    }

    public void setAll_refuse(BigDecimal all_refuse) {
        this.all_refuse = all_refuse;
    }
}
