/*
 * Bundles one Article with the list of CommentBean entries that go with it.
 */
package me.quavitor.act.www.model;

import java.util.List;

public class ArticleContentBean {


   public Article article;
   public List<CommentBean> commentBeans;
}
