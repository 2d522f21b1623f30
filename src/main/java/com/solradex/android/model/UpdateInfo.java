/*
 * Update record with an id, an int version, content, load and patch URLs, an md5 string and a
 * group field.
 */
package com.solradex.android.model;

/**
 * 服务器返回的更新信息
 */
public class UpdateInfo {

    public int id;
    public int version;
    public String content;
    public String loadurl;
    public String qqGroup;
    public String banben;
    public String md5;
    public String patchUrl;
}
