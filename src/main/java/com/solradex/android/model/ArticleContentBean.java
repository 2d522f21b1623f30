/*
 * Bundles one Article with its list of CommentBean entries.
 */
package com.solradex.android.model;

import java.util.List;

/**
 * 包含文章以及评论的bean
 */

public class ArticleContentBean {

    public Article article;
    public List<CommentBean> commentBeans;

}
