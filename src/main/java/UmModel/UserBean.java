/*
 * Adds three public fields to UserInfo; saveTime is a long and stays 0 until set.
 */
package UmModel;

import com.solradex.common.model.UserInfo;

/**
 * 旧版用户资料：在 UserInfo 的字段之外，还有关注状态 followed、注册时的密码（md5）和本地缓存时间 saveTime。
 */
public class UserBean extends UserInfo {

    public int followed;
    public String password;
    public long saveTime;
}
