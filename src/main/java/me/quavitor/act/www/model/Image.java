/*
 * Plain holder for one device picture, filled by its constructor; its fields stay public and can
 * be changed.
 */
package me.quavitor.act.www.model;

/**
 * A picture on the device: its file path, file name and date.
 */
public class Image {

    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
