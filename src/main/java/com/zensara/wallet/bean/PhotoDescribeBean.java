/*
 * Tracks one photo through capture, compression and upload. It holds the raw path from the picker,
 * the compressed path, the uploaded path, a note, a has-image flag and a progress flag. There are
 * only a constructor and plain accessors, and no field is derived from another.
 */
package com.zensara.wallet.bean;

/**
 * <p>
 * 拍照描述实体
 *
 * <p>
 */

public class PhotoDescribeBean {

    private boolean isHasImg;//是否有照片
    private String phothoPath;//照片原始路径,PictureSelect 拍照/相册 返回照片原始路径
    private String photoCompressPath;//照片压缩路径
    private String ossPath;//照片上传之后的路径
    private String photoNote;//照片附注
    private boolean isShowProgress;

    /**
     * Sets only the flag, the compressed path and the note; phothoPath and ossPath start null, and
     * isShowProgress starts false.
     */
    public PhotoDescribeBean(boolean isHasImg, String photoCompressPath, String photoNote) {
        this.isHasImg = isHasImg;
        this.photoCompressPath = photoCompressPath;
        this.photoNote = photoNote;
    }

    public boolean isHasImg() {
        return isHasImg;
    }

    public void setHasImg(boolean hasImg) {
        isHasImg = hasImg;
    }

    public String getPhotoCompressPath() {
        return photoCompressPath;
    }

    public String getPhothoPath() {
        return phothoPath;
    }

    public void setPhothoPath(String phothoPath) {
        this.phothoPath = phothoPath;
    }

    public void setPhotoCompressPath(String photoCompressPath) {
        this.photoCompressPath = photoCompressPath;
    }

    public String getPhotoNote() {
        return photoNote;
    }

    public void setPhotoNote(String photoNote) {
        this.photoNote = photoNote;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    @Override
    public String toString() {
        // Prints every field except isShowProgress, and unset paths print as the text null, for
        // example "ossPath：null".
        return "isHasImg：" + isHasImg + "  photoCompressPath：" + photoCompressPath + "  photoNote：" + photoNote + "   phothoPath：" + phothoPath + "  ossPath：" + ossPath;
    }
}
