/*
 * Picture record with an id, an image string and integer height and width.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

/**
 * 本地收藏的图片
 */

public class FavPic implements Serializable {

    public int id;
    public String image;
    public int height;
    public int width;
}
