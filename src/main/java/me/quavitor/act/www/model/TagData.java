/*
 * Pairs one Channel with a list of Weiyu entries.
 */
package me.quavitor.act.www.model;

import java.util.List;

public class TagData {

    public Channel channel;
    public List<Weiyu> weiyuList;
}
