/*
 * Plain holder for a picture folder; nothing here fills or checks its fields.
 */
package me.quavitor.act.www.model;

import java.util.List;

/**
 * A folder of device pictures: its name, path, cover and pictures.
 */
public class Folder {

    public String name;
    public String path;
    public Image cover;
    public List<Image> images;
}
