/*
 * Link record of four integer ids: aid, id, uid and wid.
 */
package me.quavitor.act.www.model;

public class WordAlbumItem {

    public int aid;
    public int id;
    public int uid;
    public int wid;
}
