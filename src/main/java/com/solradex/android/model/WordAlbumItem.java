/*
 * Four int fields: id, aid, wid and uid.
 */
package com.solradex.android.model;

/**
 * 图文专辑的条目
 */

public class WordAlbumItem {

    public int id;
    public int aid;
    public int wid;
    public int uid;

}
