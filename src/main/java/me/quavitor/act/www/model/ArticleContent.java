package me.quavitor.act.www.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Base for entries in a multi-type list: getItemType returns the itemType field as set, and
 * subclasses inherit both it and content.
 */
public class ArticleContent implements MultiItemEntity, Serializable {

    public String content;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
