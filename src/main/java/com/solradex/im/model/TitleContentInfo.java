package com.solradex.im.model;

/**
 * One title/content row of the profile list.
 */
public class TitleContentInfo {
    public String title;
    public String content;

    public TitleContentInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
