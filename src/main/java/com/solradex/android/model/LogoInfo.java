/*
 * Holds an image string and a text string.
 */
package com.solradex.android.model;

/**
 * 启动界面的信息
 */

public class LogoInfo {


    public String image;
    public String text;


}
