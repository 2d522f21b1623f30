/*
 * Minimal record of an integer id and a pubdate string.
 */
package me.quavitor.act.www.model;

public class Result {

    public int id;
    public String pubdate;
}
