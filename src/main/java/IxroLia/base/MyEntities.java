/*
 * Integer row-type codes grouped by prefix; codes repeat across groups, so a code has meaning only
 * together with its group.
 */
package IxroLia.base;

public class MyEntities {

    /**
     * Weiyu codes run from 0 through 14 without gaps.
     */
    public static final int WEIYU_HEADER_TYPE = 0;
    public static final int WEIYU_CONTENT_TYPE = 1;
    public static final int WEIYU_PIC_TYPE = 2;
    public static final int WEIYU_MUSIC_TYPE = 3;
    public static final int WEIYU_ARTICLE_TYPE = 4;
    public static final int WEIYU_BOOK_TYPE = 5;
    public static final int WEIYU_RADIO_TYPE = 6;
    public static final int WEIYU_COMMENT_TYPE = 7;
    public static final int WEIYU_ZAN_TYPE = 8;
    public static final int WEIYU_NODATA_TYPE = 9; //无数据显示
    public static final int WEIYU_NONET_TYPE = 10; //无网络结果
    public static final int WEIYU_TYPE_PIC2 = 11;
    public static final int WEIYU_TYPE_PIC3 = 12;
    public static final int WEIYU_TYPE_PIC4 = 13;
    public static final int WEIYU_TYPE_VIDEO = 14;
    /**
     * One past the highest weiyu code, so it equals the count of the fifteen codes above.
     */
    public static final int WEIYU_TYPE_ALL = 15;

    /**
     * These codes are not declared in numeric order: ONE_ZAN_TYPE is 5 and sits between 2 and 3,
     * yet each value from 0 through 15 appears exactly once.
     */
    public static final int ONE_HEADER_TYPE = 0;
    public static final int ONE_COMMENT_MSG_TYPE = 1;
    public static final int ONE_ZAN_MSG_TYPE = 2;
    public static final int ONE_ZAN_TYPE = 5;
    public static final int ONE_MYFANS_TYPE = 3;
    public static final int ONE_CHANNEL_TYPE = 4;
    public static final int ONE_MYFOLLOW_TYPE = 6;
    public static final int ONE_MYFRIEND_TYPE = 7;
    public static final int ONE_SETTING_TYPE = 8;
    public static final int ONE_PUSHMSG_SETTING_TYPE = 9;
    public static final int ONE_ACCOUNT_BIND_TYPE = 10;
    public static final int ONE_MSG_TYPE = 11;
    public static final int ONE_ARTICLE_TYPE = 12;
    public static final int ONE_BOOK_DETAIL_TYPE = 13;
    public static final int ONE_RECENT_TYPE = 14;
    public static final int ONE_APPINFO_TYPE = 15;
    /**
     * One past the highest code, 15, so it matches the group's sixteen codes.
     */
    public static final int ONE_ALL_TYPE = 16;

    public static final int ARTICLE_HEADER_TYPE = 0;
    public static final int ARTICLE_CONTENT_TYPE = 1;
    public static final int ARTICLE_IMAGE_TYPE = 2;
    public static final int ARTICLE_SHARE_TYPE = 3;
    public static final int ARTICLE_COMMENT_TYPE = 4;
    public static final int ARTICLE_COMMENTHEADER_TYPE = 5;
    public static final int ARTICLE_DIVIDER_TYPE = 6;
    public static final int ARTICLE_VOICE_TYPE = 7;
    /**
     * Eight article codes, 0 through 7, come before it, so its value equals their count.
     */
    public static final int ARTICLE_TYPE_ALL = 8;

    public static final int CHAT_LEFT_TYPE = 0;
    public static final int CHAT_RIGHT_TYPE = 1;
    /**
     * Two chat codes, left 0 and right 1, give a count of 2.
     */
    public static final int CHAT_TYPE_ALL = 2;

}
