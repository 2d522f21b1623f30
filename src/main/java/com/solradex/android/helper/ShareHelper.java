/*
 * Static helpers that send content to WeChat, Weibo and QQ through shared builder classes, each
 * registering with its platform key and then adding link, title, description, image and type
 * before share(). The WeChat methods for a word, tag, word album and user all use type 5 with the
 * mini program id and a page path carrying query parameters, while shareArticle uses type 4 with a
 * caller-chosen destination. Each WeChat method decodes a local image when the given path is not
 * blank and falls back to a bundled drawable otherwise.
 */
package com.solradex.android.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.ShareBean;
import com.solradex.android.model.TagBean;
import com.solradex.android.model.WordAlbum;
import com.solradex.android.model.WordBean;
import com.solradex.common.model.UserInfo;
import com.solradex.common.share.TencentShare;
import com.solradex.common.share.WeChatShare;
import com.solradex.common.share.WeiboShare;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.StringUtils;

public class ShareHelper {
    /**
     * Keys handed to each builder's registration call: one for WeChat, one for the mini program,
     * one for Weibo and one for QQ.
     */
    private static final String WX_APPID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    private static final String AUTHORIZE_APPID = "YOUR_WEIBO_APP_KEY";
    private static final String QQ_AUTHORIZE_APPID = "YOUR_QQ_APP_ID";

    public static void shareWord(Context context, WordBean wordBean, String imgUrl) {
        // imgUrl is read as a file on local storage, not fetched; a blank value selects the
        // bundled tag background.
        Bitmap imageBitmap =
                StringUtils.isNotBlank(imgUrl) ? BitmapUtils.getSDCardImg(imgUrl) : BitmapUtils.resToBitmap(context, R.drawable.tag_bg);

        // The link appends the word id to the app URL, and the mini program page receives the same
        // id as its id parameter.
        WeChatShare.regToWx(context, WX_APPID)
                .addUrl(CommonValue.APP_URL + wordBean.id)
                .setWhere(1)
                .setType(5)
                .addTitle(wordBean.nickname + "的句子")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(wordBean.content)
                .addImage(imageBitmap)
                .addMiniProgramPath("pages/worddetail/worddetail?id=" + wordBean.id)
                .share();
    }

    public static void shareTag(Context context, TagBean tagBean, String imgUrl, int type) {
        Bitmap imageBitmap;
        if (StringUtils.isNotBlank(imgUrl)) {
            imageBitmap = BitmapUtils.getSDCardImg(imgUrl);
        } else {
            imageBitmap = BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }

        WeChatShare.regToWx(context, WX_APPID)
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(tagBean.name + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(StringUtils.isNotBlank(tagBean.descpt) ? tagBean.descpt : "微语：书评、书摘、书友圈。")
                .addImage(imageBitmap)
                .addMiniProgramPath("/pages/wordlist/wordlist?" +
                        "title=" + tagBean.name +
                        "&userid=0&tagType=" + type + "&tagId=" + tagBean.id +
                        "&listType=3")
                .share();

    }

    /**
     * Works like shareTag, but tagType is fixed at 0, listType is 5, and the whole album is
     * serialized by Gson and appended as the tagBean parameter.
     */
    public static void shareWordAlbum(Context context, WordAlbum tagBean, String imgUrl) {
        Bitmap imageBitmap;
        if (StringUtils.isNotBlank(imgUrl)) {
            imageBitmap = BitmapUtils.getSDCardImg(imgUrl);
        } else {
            imageBitmap = BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }

        WeChatShare.regToWx(context, WX_APPID)
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(tagBean.name + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(StringUtils.isNotBlank(tagBean.descpt) ? tagBean.descpt : "微语：书评、书摘、书友圈。")
                .addImage(imageBitmap)
                .addMiniProgramPath("/pages/wordlist/wordlist?" +
                        "title=" + tagBean.name +
                        "&userid=0&tagType=0&tagId=" + tagBean.id +
                        "&listType=5" + "&tagBean=" + new Gson().toJson(tagBean))
                .share();

    }

    /**
     * Falls back to the user background image; the page path passes the user's uid with listType 1
     * and no tag parameters.
     */
    public static void shareUser(Context context, UserInfo infoBean, String imgUrl) {
        Bitmap imageBitmap;
        if (StringUtils.isNotBlank(imgUrl)) {
            imageBitmap = BitmapUtils.getSDCardImg(imgUrl);
        } else {
            imageBitmap = BitmapUtils.resToBitmap(context, R.drawable.user_bg);
        }

        WeChatShare.regToWx(context, WX_APPID)
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(infoBean.userName + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(StringUtils.isNotBlank(infoBean.userSign) ? infoBean.userSign : "微语：书评、书摘、书友圈。")
                .addImage(imageBitmap)
                .addMiniProgramPath("/pages/wordlist/wordlist?" +
                        "title=" + infoBean.userName +
                        "&userid=" + infoBean.uid +
                        "&listType=1")
                .share();

    }

    /**
     * where goes straight to setWhere instead of the fixed 1 used above, no mini program path is
     * added, and the fallback image is the app icon.
     */
    public static void shareArticle(Context context, ShareBean bean, int where) {
        Bitmap imageBitmap = StringUtils.isNotBlank(bean.filePath) ?
                BitmapUtils.getSDCardImg(bean.filePath) :
                BitmapUtils.resToBitmap(context, R.drawable.appicon);

        WeChatShare.regToWx(context, WX_APPID)
                .addUrl(bean.link)
                .setWhere(where)
                .setType(4)
                .addTitle(bean.title + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(bean.content)
                .addImage(imageBitmap)
                .share();

    }

    /**
     * Weibo receives the image file path rather than a decoded bitmap, and the share type comes
     * from the caller.
     */
    public static void shareArticleToWeibo(Activity activity, ShareBean bean, int type) {
        WeiboShare.regToWeibo(activity, AUTHORIZE_APPID)
                .addUrl(bean.link)
                .setType(type)
                .addTitle(bean.title + "")
                .addDescription(bean.content)
                .addImagePath(bean.filePath)
                .share();

    }

    /**
     * QQ also takes the image as a path; the type is fixed at 1 and the destination comes from
     * where.
     */
    public static void shareArticleToQQ(Activity activity, ShareBean bean, int where) {
        TencentShare.regToTencent(activity, QQ_AUTHORIZE_APPID)
                .addUrl(bean.link)
                .setWhere(where)
                .setType(1)
                .addTitle(bean.title + "")
                .addDescription(bean.content)
                .addImagePath(bean.filePath)
                .share();

    }
}
