/*
 * Title and link pair; Weiyu.getHtmlFrom builds one from its htmlFrom JSON string.
 */
package com.solradex.android.model;

/**
 * 标签来源
 */
public class HtmlFrom {
    public String title;
    public String link;

    public HtmlFrom(String title, String link) {
        this.title = title;
        this.link = link;
    }
}
