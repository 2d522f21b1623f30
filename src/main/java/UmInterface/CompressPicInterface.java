/*
 * Reports the end of an image compression as an error code.
 */
package UmInterface;

/**
 * 图片压缩结果 (net.bither.util.NativeUtil.CompressionPic): errorCode 0 成功, 其他失败
 */
public interface CompressPicInterface {
    void onCompressResult(int errorCode);
}
