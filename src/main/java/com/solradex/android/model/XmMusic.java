/*
 * Serializable audio record whose string fields start as empty strings, so unset values are ""
 * rather than null; id is a long.
 */
package com.solradex.android.model;

import java.io.Serializable;

/**
 * 音频信息
 */

public class XmMusic implements Serializable {

    public String title = "";
    public String cover = "";
    public String src = "";
    public long id;
    public String intro = "";
    public String album_name="";
    public String author = "";
}
