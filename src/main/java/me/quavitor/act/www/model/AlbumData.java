/*
 * Groups one WordAlbum together with a list of WordBean items.
 */
package me.quavitor.act.www.model;

import java.util.List;

public class AlbumData {

    public WordAlbum wordAlbum;
    public List<WordBean> wordBeenList;
}
