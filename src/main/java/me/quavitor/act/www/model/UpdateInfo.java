/*
 * Update record with an integer version, an md5 string, content, and loadurl and patchUrl strings.
 */
package me.quavitor.act.www.model;

public class UpdateInfo {

    public int id;
    public int version;
    public String md5;
    public String qqGroup;
    public String content;
    public String banben;
    public String loadurl;
    public String patchUrl;
}
