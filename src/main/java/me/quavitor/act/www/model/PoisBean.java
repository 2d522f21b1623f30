/*
 * Place entry with a string id, a name and a location.
 */
package me.quavitor.act.www.model;

public class PoisBean {

    public String id;
    public String name;
    public String location;
}
