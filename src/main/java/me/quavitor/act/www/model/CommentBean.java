/*
 * Comment entry in the ArticleContent family that keeps attached article, book and music data as
 * JSON strings and decodes them on demand. Each getter returns null when StringUtils.isNotBlank
 * rejects the string, otherwise it parses it with a fresh Gson instance.
 */
package me.quavitor.act.www.model;

import com.google.gson.Gson;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.StringUtils;

public class CommentBean extends ArticleContent {

    public int id;
    public int uid;
    public String image;
    public String location;
    public String pubdate;
    public int which;
    public UserBean user;
    public int dataId;
    public String article;
    public String dbBook;
    public String xmMusic;
    public int toId;
    public String toName;

    /**
     * Parses again on every call, so repeated calls give separate HtmlArticle objects; malformed
     * JSON makes Gson throw instead of returning null.
     */
    public HtmlArticle getHtmlArticle(){
        if(StringUtils.isNotBlank(article)){
            return new Gson().fromJson(article,HtmlArticle.class);
        }
        return null;
    }

    public XmMusic getXmMusic(){
        if(StringUtils.isNotBlank(xmMusic)){
            return new Gson().fromJson(xmMusic,XmMusic.class);
        }
        return null;
    }

    public DbBook getDbBook(){
        if(StringUtils.isNotBlank(dbBook)){
            return new Gson().fromJson(dbBook,DbBook.class);
        }
        return null;
    }



}
