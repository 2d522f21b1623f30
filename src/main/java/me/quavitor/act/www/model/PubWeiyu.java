/*
 * Serializable form of a Weiyu entry in which the book, music, source and article fields are plain
 * strings rather than objects, and images is a list of QiniuImage.
 */
package me.quavitor.act.www.model;

import com.solradex.common.model.QiniuImage;

import java.io.Serializable;
import java.util.List;

public class PubWeiyu implements Serializable {

    public int c_id;
    public String content;
    public String dbBook;
    public String htmlFrom;
    public String isShow;
    public String location;
    public String userName;
    public String xmMusic;
    public int type;
    public int uid;
    public String article;
    public List<QiniuImage> images;



}
