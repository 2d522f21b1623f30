/*
 * Called once an image long-press action has finished.
 */
package UmInterface;

/**
 * 图片长按操作 (PrideVel.PicCoverActionUtils) 结束时的回调
 */
public interface DoActionCallback {
    void onFinish();
}
