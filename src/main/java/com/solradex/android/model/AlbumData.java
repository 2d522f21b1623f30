/*
 * Pairs one WordAlbum with the list of WordBean items that belong to it.
 */
package com.solradex.android.model;

import java.util.List;

/**
 * 专辑的数据
 */
public class AlbumData {

    public WordAlbum wordAlbum;
    public List<WordBean> wordBeenList;

}
