/*
 * Profile record with sex, a head image URL, union and open ids, a nickname and region strings.
 */
package me.quavitor.act.www.model;

public class WxInfo {

    public int sex;
    public String headimgurl;
    public String unionid;
    public String openid;
    public String country;
    public String city;
    public String province;
    public String nickname;
}
