package com.solradex.postcard.model;

/**
 * One font of the font list (Gson, from the "fonts" setting or assets/font.json). downloaded and
 * downloading are kept on the phone only.
 */
public class FontItem {
    public String title;
    /**
     * Picture of the font's name, relative to the server's "/font/" folder; empty: show title.
     */
    public String pic;
    /**
     * File name of the font, relative to the server's "/font/" folder and to DownloadDir.fontDir.
     */
    public String downloadUrl;
    public String md5;
    public boolean downloaded;
    public boolean downloading;
}
