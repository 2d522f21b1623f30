/*
 * Serializable book record whose id, title, pubdate and image default to empty strings, while
 * author starts as null.
 */
package com.solradex.android.model;

import java.io.Serializable;

public class DbBook implements Serializable {
    public String id="";
    public String title="";
    public String author;
    public String pubdate="";
    public String image="";

}
