/*
 * A plain holder for one image entry: a showClose flag, an int defaultResId and a url string, all
 * of which the setters can change.
 */
package com.sybelix.makemoney.bean;

public class UploadImgEntity {
    private boolean showClose;
    private int defaultResId;
    private String url;

    /**
     * Leaves showClose false, defaultResId 0 and url null until the setters run.
     */
    public UploadImgEntity() {
    }

    public UploadImgEntity(boolean showClose, int defaultResId, String url) {
        this.showClose = showClose;
        this.defaultResId = defaultResId;
        this.url = url;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
