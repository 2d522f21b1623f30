/*
 * Serializable type with no fields, only an explicit empty constructor.
 */
package com.solradex.android.model;

import java.io.Serializable;

/**
 * 好友实体
 */
public class FriendBean implements Serializable {

    public FriendBean() {
    }

}
