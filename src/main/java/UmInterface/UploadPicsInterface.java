/*
 * Reports the outcome of a multi-image upload.
 */
package UmInterface;

/**
 * 多图上传结果 (PrideVel.UploadPicUtil.uploadPics)
 */
public interface UploadPicsInterface {
    /**
     * @param imageUrls 上传后的图片地址, 按上传顺序以 "," 连接
     */
    void onSuccess(String imageUrls);

    /**
     * Carries no cause, so callers cannot tell which image failed.
     */
    void onFail();
}
