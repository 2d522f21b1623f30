/*
 * Weiyu with dataId, the reply target toId and toName, and uid.
 */
package com.solradex.android.model;

public class WeiyuComment extends Weiyu {

    public int dataId;

    public int toId;
    public String toName;

    public int uid;
}
