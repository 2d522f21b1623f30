package PrideVel;

/**
 * 图片加载: the same as the current com.solradex.common.tools.ImageLoadUtil (Fresco for
 * SimpleDraweeView/DraweeView, Glide for ImageView), whose static methods this class hands on.
 */
public class ImageLoadUtil extends com.solradex.common.tools.ImageLoadUtil {
}
