/*
 * Page of text content with a list of image strings and its HtmlFrom source.
 */
package me.quavitor.act.www.model;

import java.util.List;

public class HtmlPicPage {

    public String content;
    public List<String> images;
    public HtmlFrom htmlFrom;
}
