/*
 * Plain holder for an app entry: an int icon plus name, description and package strings.
 */
package com.solradex.android.model;

/**
 * app信息
 */
public class AppInfo {
    public int icon;
    public String name;
    public String desc;
    public String pkg;
}
