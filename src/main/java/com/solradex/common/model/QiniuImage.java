/*
 * The serializable result of an upload, so it can be passed between screens; getUrl returns url
 * unchanged.
 */
package com.solradex.common.model;

import java.io.Serializable;

/**
 * An uploaded picture: its url (or key) and its size.
 */
public class QiniuImage implements Serializable {

    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }
}
