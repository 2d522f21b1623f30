/*
 * Static entry points that push content to WeChat, Weibo and QQ through the shared share builders.
 * The WeChat methods for a sentence, tag, album and user each pick a thumbnail from a local file
 * when a path is given, or from a bundled drawable otherwise. They then send type 5 with a mini
 * program page path built from the item's fields. shareArticle sends a link as type 4 to the
 * target the caller names. The Weibo and QQ methods pass the image as a file path instead of a
 * decoded bitmap.
 */
package me.quavitor.act.www.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.solradex.common.model.UserInfo;
import com.solradex.common.share.TencentShare;
import com.solradex.common.share.WeChatShare;
import com.solradex.common.share.WeiboShare;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.StringUtils;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.ShareBean;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;

/**
 * 分享助手，
 * 1.微信；
 * 2.QQ；
 * 3.微博。
 */

public class ShareHelper {

    /**
     *  一、微信
     * @param context
     * @param wordBean
     * @param file 分享图片
     */
    public static void shareWord(Context context, WordBean wordBean,String file){
        Bitmap bitmap;
        // A blank path falls back to tag_bg here, and the same fallback, with tag_bg, user_bg or
        // appicon, repeats in the other WeChat methods.
        if (StringUtils.isNotBlank(file)){
             bitmap=BitmapUtils.getSDCardImg(file);
        }else {
            bitmap=BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }
        WeChatShare.regToWx(context,"YOUR_WECHAT_APP_ID")
                .addUrl(CommonValue.APP_URL+wordBean.id)//分享页
                .setWhere(1)
                .setType(5)
                .addTitle(wordBean.nickname+"的句子")
                .addMiniProgramId("YOUR_MINI_PROGRAM_ID")
                .addDescription(wordBean.content)
                .addImage(bitmap).addMiniProgramPath("pages/worddetail/worddetail?id="+wordBean.id)
                .share();
    }

    /**
     * 二、微信
     * @param context
     * @param tagBean
     * @param file 分享图片
     * @param type 标签类型
     */
    public static void shareTag(Context context, TagBean tagBean,String file,int type){
        Bitmap bitmap;
        if (StringUtils.isNotBlank(file)){
            bitmap=BitmapUtils.getSDCardImg(file);
        }else {
            bitmap=BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }
        WeChatShare.regToWx(context,"YOUR_WECHAT_APP_ID")
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(tagBean.name+"")
                .addMiniProgramId("YOUR_MINI_PROGRAM_ID")
                .addDescription(StringUtils.isNotBlank(tagBean.descpt)?tagBean.descpt:"微语：书评、书摘、书友圈。")
                .addImage(bitmap).addMiniProgramPath("/pages/wordlist/wordlist?title=" + tagBean.name + "&userid=0&tagType="+type+"&tagId="+tagBean.id+"&listType=3")
                .share();
    }

    /**
     * 三、微信 分享专辑
     * @param context
     * @param wordAlbum
     * @param file 分享图片
     */
    public static void shareWordAlbum(Context context, WordAlbum wordAlbum,String file){
        Bitmap bitmap;
        if (StringUtils.isNotBlank(file)){
            bitmap=BitmapUtils.getSDCardImg(file);
        }else {
            bitmap=BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }
        // Besides the id, the path carries the album serialised through new Gson().toJson(...) as tagBean,
        // with tagType=0 and listType=5.
        WeChatShare.regToWx(context,"YOUR_WECHAT_APP_ID")
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(wordAlbum.name+"")
                .addMiniProgramId("YOUR_MINI_PROGRAM_ID")
                .addDescription(StringUtils.isNotBlank(wordAlbum.descpt)?wordAlbum.descpt:"微语：书评、书摘、书友圈。")
                .addImage(bitmap).addMiniProgramPath("/pages/wordlist/wordlist?title="+wordAlbum.name+"&userid=0&tagType=0&tagId="+wordAlbum.id+"&listType=5&tagBean="+new Gson().toJson(wordAlbum))
                .share();
    }

    /**
     * 四、微信 分享人
     * @param context
     * @param file 分享图片
     */
    public static void shareUser(Context context, UserInfo userInfo,String file){
        Bitmap bitmap;
        if (StringUtils.isNotBlank(file)){
            bitmap=BitmapUtils.getSDCardImg(file);
        }else {
            bitmap=BitmapUtils.resToBitmap(context, R.drawable.user_bg);
        }
        WeChatShare.regToWx(context,"YOUR_WECHAT_APP_ID")
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(userInfo.userName+"")
                .addMiniProgramId("YOUR_MINI_PROGRAM_ID")
                .addDescription(StringUtils.isNotBlank(userInfo.userSign)?userInfo.userSign:"微语：书评、书摘、书友圈。")
                .addImage(bitmap).addMiniProgramPath("/pages/wordlist/wordlist?title="+userInfo.userName+"&userid="+userInfo.uid+"&listType=1")
                .share();
    }

    /**
     * 五、微信 分享至文章
     * @param context
     * @param shareBean
     * @param where 分享到哪儿
     */
    public static void shareArticle(Context context, ShareBean shareBean,int where){
        Bitmap bitmap;
        // Here the thumbnail comes from the bean's own filePath, with the app icon as the
        // fallback.
        if (StringUtils.isNotBlank(shareBean.filePath)){
            bitmap=BitmapUtils.getSDCardImg(shareBean.filePath);
        }else {
            bitmap=BitmapUtils.resToBitmap(context, R.drawable.appicon);
        }
        WeChatShare.regToWx(context,"YOUR_WECHAT_APP_ID")
                .addUrl(shareBean.link)
                .setWhere(where)
                .setType(4)
                .addTitle(shareBean.title+"")
                .addMiniProgramId("YOUR_MINI_PROGRAM_ID")
                .addDescription(shareBean.content)
                .addImage(bitmap)
                .share();
    }

    /**
     * 六、微博
     * @param activity
     * @param shareBean
     */
    public static void shareArticleToWeibo(Activity activity,ShareBean shareBean,int type){
        WeiboShare.regToWeibo(activity,"YOUR_WEIBO_APP_KEY")
                .addUrl(shareBean.link)
                .setType(type)
                .addTitle(shareBean.title+"")
                .addDescription(shareBean.content)
                .addImagePath(shareBean.filePath)
                .share();
    }

    /**
     * 七、QQ
     * @param activity
     * @param shareBean
     * @param where 分享到哪儿
     */
    public static void shareArticleToQQ(Activity activity, ShareBean shareBean,int where){
        TencentShare.regToTencent(activity,"YOUR_QQ_APP_ID")
                .addUrl(shareBean.link)
                .setWhere(where)
                .setType(1)
                .addTitle(shareBean.title+"")
                .addDescription(shareBean.content)
                .addImagePath(shareBean.filePath)
                .share();
    }

}
