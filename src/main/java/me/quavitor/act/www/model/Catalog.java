/*
 * Serializable catalog entry; savetime is a long, unlike the string pubdate.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

public class Catalog implements Serializable {

    public int which;
    public int id;
    public String title;
    public String image;
    public String type;
    public String pubdate;
    public long savetime;
}
