/*
 * The basic user fields (id, name, head picture and gender) that UserInfo builds on.
 */
package com.solradex.common.model;

import java.io.Serializable;

public class UserBean implements Serializable {

    public int uid;
    public String userName;
    public String userHead;
    /**
     * "1" male, "2" female.
     */
    public String userGender = "1";
}
