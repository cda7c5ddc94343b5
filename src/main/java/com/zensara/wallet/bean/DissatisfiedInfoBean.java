/*
 * Mutable form state for an appeal about one product. It holds the chosen product name and id, and
 * for each of two screenshots a local path, an upload result, a progress flag and a has-uploaded
 * flag. The bean has no logic, so callers must keep the flags and paths in step themselves;
 * setting a path never changes a flag.
 */
package com.zensara.wallet.bean;

/**
 * <p>
 * 申诉产品信息
 *
 */

public class DissatisfiedInfoBean {
    private String proName; //产品名称
    private String userInfoImg; //用户信息截图
    private String evidenceImg; //申诉证据截图
    private String ossUserInfoPath;//用户信息截图上传结果
    private String ossEvidencePath;//申诉证据截图上传结果
    private boolean hasProName;//是否选择过产品名称
    private boolean isShowUserProgress;//用户信息截图进度
    private boolean isShowEvidenceProgress;//申诉证据进度
    private boolean hasUserInfoImg;//是否上传过用户信息截图
    private boolean hasEvidenceImg;//是否上传过申诉证据截图
    /**
     * Unlike proName, it has no matching flag, and it reads 0 until set.
     */
    private int proId;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getUserInfoImg() {
        return userInfoImg;
    }

    public void setUserInfoImg(String userInfoImg) {
        this.userInfoImg = userInfoImg;
    }

    public String getEvidenceImg() {
        return evidenceImg;
    }

    public void setEvidenceImg(String evidenceImg) {
        this.evidenceImg = evidenceImg;
    }

    public boolean isHasProName() {
        return hasProName;
    }

    public void setHasProName(boolean hasProName) {
        this.hasProName = hasProName;
    }

    /**
     * Separate from userInfoImg and ossUserInfoPath: a path can be present while this still reads
     * false, and the reverse is also possible.
     */
    public boolean isHasUserInfoImg() {
        return hasUserInfoImg;
    }

    public void setHasUserInfoImg(boolean hasUserInfoImg) {
        this.hasUserInfoImg = hasUserInfoImg;
    }

    public boolean isHasEvidenceImg() {
        return hasEvidenceImg;
    }

    public void setHasEvidenceImg(boolean hasEvidenceImg) {
        this.hasEvidenceImg = hasEvidenceImg;
    }

    public String getOssUserInfoPath() {
        return ossUserInfoPath;
    }

    public void setOssUserInfoPath(String ossUserInfoPath) {
        this.ossUserInfoPath = ossUserInfoPath;
    }

    public String getOssEvidencePath() {
        return ossEvidencePath;
    }

    public void setOssEvidencePath(String ossEvidencePath) {
        this.ossEvidencePath = ossEvidencePath;
    }

    /**
     * Defaults to false; nothing here clears it when ossUserInfoPath is filled.
     */
    public boolean isShowUserProgress() {
        return isShowUserProgress;
    }

    public void setShowUserProgress(boolean showUserProgress) {
        isShowUserProgress = showUserProgress;
    }

    public boolean isShowEvidenceProgress() {
        return isShowEvidenceProgress;
    }

    public void setShowEvidenceProgress(boolean showEvidenceProgress) {
        isShowEvidenceProgress = showEvidenceProgress;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }
}
