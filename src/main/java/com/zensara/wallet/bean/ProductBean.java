/*
 * Loan product record used as a row in a multi-type adapter with fixed view type 3, and
 * serializable as an object. Following the sample in the field Javadoc, amounts, terms, lending
 * time and apply count are ints. Rate, unit words, tags and the display money texts are Strings.
 * Besides the accessors, two helpers test the member-only flag and the status code, and identity
 * rests on prodId alone.
 */
package com.zensara.wallet.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements MultiItemEntity, Serializable {

    /**
     * prodId : 33
     * prodTag : 无需抵押,申请秒过
     * prodRepayType : 自主还款
     * prodMinMoney : 1000
     * prodMaxMoney : 1000
     * prodMinDeadline : 7
     * prodMaxDeadline : 7
     * prodDeadlineType : 天
     * prodRate : 0.05
     * prodRateType : 日
     * prodLendingTime : 24
     * prodLendingTimeType : 小时
     * prodApplyNum : 391
     * prodIsMemberOnly : N
     * prodAverageMoney : 3000
     * prodDeadlineSelect : ["1","3","7","10","15","30","60","90","180","365"]
     * prodApplication : ["必须是年满18周岁，不超过60周岁，为身份证持有人","必须为本人使用，并持有本人名下有效的身份证和支付宝账户","获得支付宝芝麻评估额度不小于580分"]
     * prodRequired : ["持有效无污点、且在有效期内的身份证","支持支付宝的智能手机"]
     * prodClassList : [{"classId":40,"className":"借钱"}]
     */
    private int prodId;
    private String prodName;
    /**
     * Logo reference kept as text; like prodName, it is not among the sample keys.
     */
    private String prodLogo;
    private String prodTag;
    private String prodRepayType;
    /**
     * Min and max bound the amount range; in the sample both are 1000, so the range collapses to a
     * single value. Nothing here checks that min is not above max.
     */
    private int prodMinMoney;
    private int prodMaxMoney;
    /**
     * Term bounds are counted in the unit held in prodDeadlineType; with the sample values 7 and
     * 7, the term is fixed.
     */
    private int prodMinDeadline;
    private int prodMaxDeadline;
    private String prodDeadlineType;
    /**
     * Kept as a String, with its unit in prodRateType, a percent per 日 or 月 (the units LoanUtil reads), e.g. 0.05 per 日.
     */
    private String prodRate;
    private String prodRateType;
    /**
     * Time until lending as a number, with its unit in prodLendingTimeType; the sample reads 24.
     */
    private int prodLendingTime;
    private String prodLendingTimeType;
    private int prodApplyNum;
    /**
     * Text flag that isVipOnly compares against "Y"; the sample holds "N".
     */
    private String prodIsMemberOnly;
    private int prodAverageMoney;
    /**
     * The three String lists and prodClassList have no defaults and stay null until set, unlike
     * ListTitleBean.getSubProducts, which never returns null.
     */
    private List<String> prodDeadlineSelect;
    private List<String> prodApplication;
    private List<String> prodRequired;
    private List<ProdClassListBean> prodClassList;

    private boolean isShowLabel;   // 标签是否显示"新品扣分快"或"新增产品"
    private boolean isChecked; // 该产品对应的订单是否被选中
    /**
     * prodUrl, prodStatus and applyDate are not among the sample keys and stay null or 0 until
     * set.
     */
    private String prodUrl;
    private int prodStatus;
    /**
     * Kept as a raw String; nothing here parses it.
     */
    private String applyDate;

    /**
     * Display texts are kept apart from the int amounts, and no code here builds one from the
     * other, so each must be set separately.
     */
    private String prodMaxMoneyText;
    private String prodMinMoneyText;

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdLogo() {
        return prodLogo;
    }

    public void setProdLogo(String prodLogo) {
        this.prodLogo = prodLogo;
    }

    public String getProdTag() {
        return prodTag;
    }

    public void setProdTag(String prodTag) {
        this.prodTag = prodTag;
    }

    public String getProdRepayType() {
        return prodRepayType;
    }

    public void setProdRepayType(String prodRepayType) {
        this.prodRepayType = prodRepayType;
    }

    public int getProdMinMoney() {
        return prodMinMoney;
    }

    public void setProdMinMoney(int prodMinMoney) {
        this.prodMinMoney = prodMinMoney;
    }

    public int getProdMaxMoney() {
        return prodMaxMoney;
    }

    public void setProdMaxMoney(int prodMaxMoney) {
        this.prodMaxMoney = prodMaxMoney;
    }

    public int getProdMinDeadline() {
        return prodMinDeadline;
    }

    public void setProdMinDeadline(int prodMinDeadline) {
        this.prodMinDeadline = prodMinDeadline;
    }

    public int getProdMaxDeadline() {
        return prodMaxDeadline;
    }

    public void setProdMaxDeadline(int prodMaxDeadline) {
        this.prodMaxDeadline = prodMaxDeadline;
    }

    public String getProdDeadlineType() {
        return prodDeadlineType;
    }

    public void setProdDeadlineType(String prodDeadlineType) {
        this.prodDeadlineType = prodDeadlineType;
    }

    public String getProdRate() {
        return prodRate;
    }

    public void setProdRate(String prodRate) {
        this.prodRate = prodRate;
    }

    public String getProdRateType() {
        return prodRateType;
    }

    public void setProdRateType(String prodRateType) {
        this.prodRateType = prodRateType;
    }

    public int getProdLendingTime() {
        return prodLendingTime;
    }

    public void setProdLendingTime(int prodLendingTime) {
        this.prodLendingTime = prodLendingTime;
    }

    public String getProdLendingTimeType() {
        return prodLendingTimeType;
    }

    public void setProdLendingTimeType(String prodLendingTimeType) {
        this.prodLendingTimeType = prodLendingTimeType;
    }

    public int getProdApplyNum() {
        return prodApplyNum;
    }

    public void setProdApplyNum(int prodApplyNum) {
        this.prodApplyNum = prodApplyNum;
    }

    public String getProdIsMemberOnly() {
        return prodIsMemberOnly;
    }

    public void setProdIsMemberOnly(String prodIsMemberOnly) {
        this.prodIsMemberOnly = prodIsMemberOnly;
    }

    public int getProdAverageMoney() {
        return prodAverageMoney;
    }

    public void setProdAverageMoney(int prodAverageMoney) {
        this.prodAverageMoney = prodAverageMoney;
    }

    public List<String> getProdDeadlineSelect() {
        return prodDeadlineSelect;
    }

    public void setProdDeadlineSelect(List<String> prodDeadlineSelect) {
        this.prodDeadlineSelect = prodDeadlineSelect;
    }

    public List<String> getProdApplication() {
        return prodApplication;
    }

    public void setProdApplication(List<String> prodApplication) {
        this.prodApplication = prodApplication;
    }

    public List<String> getProdRequired() {
        return prodRequired;
    }

    public void setProdRequired(List<String> prodRequired) {
        this.prodRequired = prodRequired;
    }

    public List<ProdClassListBean> getProdClassList() {
        return prodClassList;
    }

    public void setProdClassList(List<ProdClassListBean> prodClassList) {
        this.prodClassList = prodClassList;
    }

    public boolean isShowLabel() {
        return isShowLabel;
    }

    public void setShowLabel(boolean showLabel) {
        isShowLabel = showLabel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getProdUrl() {
        return prodUrl;
    }

    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

    public int getProdStatus() {
        return prodStatus;
    }

    public void setProdStatus(int prodStatus) {
        this.prodStatus = prodStatus;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getProdMaxMoneyText() {
        return prodMaxMoneyText;
    }

    public void setProdMaxMoneyText(String prodMaxMoneyText) {
        this.prodMaxMoneyText = prodMaxMoneyText;
    }

    public String getProdMinMoneyText() {
        return prodMinMoneyText;
    }

    public void setProdMinMoneyText(String prodMinMoneyText) {
        this.prodMinMoneyText = prodMinMoneyText;
    }

    /**
     * True only for exactly "Y", with case counting, so "N", "y" or "" give false.
     * prodIsMemberOnly must be non-null, because equals is called on it.
     */
    public boolean isVipOnly() {
        return prodIsMemberOnly.equals("Y");
    }

    /**
     * For example, prodStatus 1 gives true, while the default 0 or a value of 2 gives false.
     */
    public boolean isShelves() {
        return prodStatus == 1;
    }

    @Override
    public int getItemType() {
        // Fixed at 3, so the adapter gets the same view type for every product, whatever its
        // fields hold.
        return 3;
    }

    /**
     * Two products are equal whenever their prodId matches, even if every other field differs;
     * list contains and remove match by id, and anything that is not a product is unequal. The
     * hash is the id, so equal products also meet in sets and as map keys.
     */
    @Override
    public boolean equals(Object obj) {
        // Example: two beans that both have prodId 33 but different names are equal and both hash
        // to 33, while a String "33" is never equal to either.
        return obj instanceof ProductBean && getProdId() == ((ProductBean) obj).getProdId();
    }

    @Override
    public int hashCode() {
        return getProdId();
    }

    /**
     * A static nested class, so it holds no reference to an outer ProductBean. It is Serializable
     * so that the prodClassList field does not stop the product from being serialized.
     */
    public static class ProdClassListBean implements Serializable {
        /**
         * classId : 40
         * className : 借钱
         */

        private int classId;
        /**
         * Pairs a category id with its name, for example classId 40 in the sample.
         */
        private String className;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
