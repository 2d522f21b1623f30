/*
 * Serializable music record in which every string starts empty and id is a long; CommentBean and
 * ZanBean decode it from JSON.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

public class XmMusic implements Serializable{

    public long id;
    public String intro = "";
    public String title = "";
    public String album_name = "";
    public String cover = "";
    public String src = "";
    public String author = "";
}
