/*
 * HtmlArticle plus aid and which; Weiyu.getFeedArticle parses its article JSON into this type.
 */
package com.solradex.android.model;

import java.io.Serializable;

/**
 * 保存到微语表pubweiyu字段中能解析到的数据
 */
public class FeedArticle extends HtmlArticle implements Serializable {

    public int aid;
    public int which;


}
