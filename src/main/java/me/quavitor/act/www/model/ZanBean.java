/*
 * Record outside the ArticleContent family that holds the attached article, book and music as JSON
 * strings. Each getter parses its string with a new Gson instance when StringUtils.isNotBlank
 * accepts it, and returns null otherwise.
 */
package me.quavitor.act.www.model;

import com.google.gson.Gson;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.StringUtils;

public class ZanBean {

    public int id;
    public String image;
    public String pubdate;
    public UserBean user;
    public int dataId;
    public String article;
    public String dbBook;
    public String xmMusic;

    /**
     * Repeated calls parse again and return distinct objects; malformed JSON makes Gson throw
     * rather than return null.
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
