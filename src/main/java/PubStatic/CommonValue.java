/*
 * Holds the old server endpoints as strings built once from BaseCommonValue.ROOT_URL, plus the
 * shared image-loader options and the ad word list. The URL fields are public static and not
 * final. Each one is built from mainPage when the class loads, so changing mainPage later leaves
 * them pointing at the old root.
 */
package PubStatic;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solradex.common.base.BaseCommonValue;

import me.quavitor.act.www.R;

/**
 * 老版的常量: 服务器老接口的地址 (都在 app.server 的 "old/" 下), 图片加载参数, 广告敏感词。
 */
public class CommonValue {

    /** 老接口的根地址, 接口名直接拼在后面 (如 mainPage + "articleList") */
    public static String mainPage = BaseCommonValue.ROOT_URL + "/old/";

    /** 文章栏目 */
    public static String getCatalogUrl = mainPage + "getCatalog";

    /** 评论列表 (文章 which 1-4, 微语 which 5) */
    public static String getCommentListUrl = mainPage + "getCommentList";

    public static String postCommentUrl = mainPage + "postComment";

    public static String delCommentUrl = mainPage + "delComment";

    /** 一条微语 */
    public static String getOneWyUrl = mainPage + "getOneWy";

    public static String reportWyUrl = mainPage + "reportWy";

    /** 我收藏的文章 */
    public static String getMyFavUrl = mainPage + "getMyFav";

    /** 收藏/取消收藏文章 */
    public static String updateFavUrl = mainPage + "updateFav";

    /** 保存文章里的图片到我的图片 */
    public static String savePicUrl = mainPage + "savePic";

    /** 我保存的图片 */
    public static String getPicList = mainPage + "getPicList";

    /** 最近私信 */
    public static String getImRecentListUrl = mainPage + "getImRecentList";

    public static String updateUserInfoUrl = mainPage + "updateUserInfo";

    /** 上传到七牛后把图片地址交给服务器 (action 2 为头像) */
    public static String uploadQnUrl = mainPage + "uploadQn";

    public static String feedBackUrl = mainPage + "feedBack";

    /** 注册第一步: 手机号能否注册 */
    public static String checkAccountUrl = mainPage + "checkAccount";

    /** 分享时文章没有图片用的图 */
    public static String shareUrl = BaseCommonValue.ROOT_URL + "/img/appicon.png";

    /** 广告敏感词, 评论和发布的内容含有其中一个就不发送 */
    public static String[] words = {"加微信", "微信号", "加QQ", "QQ群", "代理", "兼职", "刷单", "淘宝店", "代购", "贷款"};

    /**
     * Default picture options: the placeholder covers loading and failure. RGB_565 uses two bytes
     * per pixel and has no alpha, which halves memory compared with ARGB_8888.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Avatar options. Unlike options, an empty URI also shows the default head. 360 is the corner
     * radius in pixels, so an avatar up to 720 px across is drawn as a circle.
     */
    public static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_head)
            .showImageForEmptyUri(R.drawable.ic_default_head)
            .showImageOnFail(R.drawable.ic_default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    /**
     * Same rounding as headOptions, but with the general placeholder and no image for an empty
     * URI.
     */
    public static DisplayImageOptions roundOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_pic)
            .showImageOnFail(R.drawable.default_pic)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360))
            .build();

    /**
     * Passes the request straight through to BaseCommonValue.getImageUrl with the requested width
     * and height.
     */
    public static String getImageUrl(String url, int w, int h) {
        return BaseCommonValue.getImageUrl(url, w, h);
    }

    /** 图片地址在本地保存的文件 */
    public static String getSavePic(String url) {
        // Fully qualified because this class has the same simple name, CommonValue.
        return me.quavitor.act.www.common.CommonValue.getSavePic(url);
    }
}
