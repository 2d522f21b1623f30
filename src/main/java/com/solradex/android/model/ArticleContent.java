/*
 * Base for article list entries: subclasses share itemType and content, and getItemType hands
 * itemType to the adapter library so it can pick a row layout.
 */
package com.solradex.android.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 文章bean的基类
 */
public class ArticleContent implements MultiItemEntity, Serializable {

    public int itemType;
    public String content;

    @Override
    public int getItemType() {
        return itemType;
    }
}
