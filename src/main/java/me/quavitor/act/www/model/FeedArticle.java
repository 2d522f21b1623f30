package me.quavitor.act.www.model;

import java.io.Serializable;

/**
 * 朋友圈文章
 */

public class FeedArticle extends HtmlArticle implements Serializable {
    /**
     * Implementing Serializable lets instances travel in Intent extras or Bundles. aid and which
     * are HtmlArticle's.
     */

}
