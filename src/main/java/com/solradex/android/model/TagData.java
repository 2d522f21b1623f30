/*
 * A Channel together with its list of Weiyu posts.
 */
package com.solradex.android.model;

import java.util.List;

/**
 * 标签的数据
 */

public class TagData {

    public Channel channel;
    public List<Weiyu> weiyuList;

}
