/*
 * Holds one fixed row of an action list; both values are set in the constructor and have no
 * setters.
 */
package me.quavitor.act.www.model;

/**
 * One row of an action list: the text shown and the action it stands for.
 */
public class ActionBean {

    private String title;
    private String type;

    public ActionBean(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
