/*
 * Three strings for a place: location, name and id.
 */
package com.solradex.android.model;

/**
 * 地理位置实体
 */
public class PoisBean {

    public String location;
    public String name;
    public String id;


}
