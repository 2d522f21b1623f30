/*
 * Plain holder for three configuration strings: API URL, image URL and fonts.
 */
package me.quavitor.act.www.model;

public class AppConfig {

    public String api_url;
    public String img_url;
    public String fonts;
}
