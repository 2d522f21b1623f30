/*
 * A list of image strings plus content text and the HtmlFrom it is tied to.
 */
package com.solradex.android.model;

import java.util.List;

/**
 * 图片页面
 */
public class HtmlPicPage {

    public List<String> images;
    public String content;
    public HtmlFrom htmlFrom;

}
