/*
 * Like record with id, pubdate, image, dataId and a UserBean user.
 */
package com.solradex.android.model;

import com.solradex.common.model.UserBean;

/**
 * 赞
 */
public class ZanBean {


    public int id;
    public String pubdate;
    public String image;
    public int dataId;
    public UserBean user;

}
