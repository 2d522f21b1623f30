/*
 * Describes an app by an integer icon, a name, a description and a package string.
 */
package me.quavitor.act.www.model;

public class AppInfo {

    public int icon;
    public String name;
    public String desc;
    public String pkg;
}
