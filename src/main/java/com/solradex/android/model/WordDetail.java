/*
 * Holds an int from plus a WordBean and a WordComment.
 */
package com.solradex.android.model;

/**
 * 微语详情
 */
public class WordDetail {


    public int from;// 来源
    public WordBean wordBean;
    public WordComment wordComment;
}
