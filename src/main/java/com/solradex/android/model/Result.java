/*
 * Holds the id and pubdate handed back after a publish.
 */
package com.solradex.android.model;

/**
 * 发布成功返回的信息
 */
public class Result {
    public int id;
    public String pubdate;
}
