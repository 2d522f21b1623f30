/*
 * Holds a title paired with a user ID, both set once through the constructor.
 */
package me.quavitor.act.www.model;

public class AccountBindBean {

    public AccountBindBean(String title, String userId) {
        this.title = title;
        this.userId = userId;
    }

    public String title;

    public String userId;
}
