/*
 * Pairs a WordBean with a WordComment and an integer from value.
 */
package me.quavitor.act.www.model;

public class WordDetail {

    public WordBean wordBean;
    public WordComment wordComment;
    //来源
    public int from;
}
