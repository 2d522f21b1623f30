/*
 * Serializable list entry with id, title, type, publish date, image, a which field and a long
 * savetime.
 */
package com.solradex.android.model;

import java.io.Serializable;

/**
 * 目录列表
 */
public class Catalog implements Serializable {
    public int id;
    public String title;
    public String type;
    public String pubdate;
    public String image;
    public int which;

    public long savetime;
}
