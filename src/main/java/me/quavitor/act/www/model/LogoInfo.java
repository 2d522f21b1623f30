/*
 * Plain pair of an image string and its accompanying text.
 */
package me.quavitor.act.www.model;

public class LogoInfo {

    public String image;
    public String text;
}
