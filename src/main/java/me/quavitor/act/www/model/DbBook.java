/*
 * Serializable book record; id, title, pubdate and image default to empty strings, author to null.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

public class DbBook implements Serializable{

    public String id="";
    public String title="";
    public String pubdate="";
    public String image="";
    public String author;
}
