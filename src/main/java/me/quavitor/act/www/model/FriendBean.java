package me.quavitor.act.www.model;

import java.io.Serializable;

/**
 * 好友
 */

public class FriendBean implements Serializable {
}
