/*
 * Response wrapper with status, msg and a list of DataBean news entries. Each entry holds ids,
 * text, links, flags, counts, and a postTime with its display string.
 */
package com.solradex.android.model;

import java.util.List;

/**
 * 搜狐新闻列表的返回数据
 */

public class Sohu {

    public int status;
    public String msg;

    public List<DataBean> data;

    /**
     * Static, so DataBean instances need no enclosing Sohu object.
     */
    public static class DataBean {
        public int newsid;
        public String title;
        public String url;
        public String thumbnail;
        public String brief;
        public int isOriginal;
        public int isRecommend;
        public int isTop;
        public int userid;
        public long postTime;
        public String postTimeStr;
        public int rank;
        public int newsPv;
        public String newsPvStr;
        public int commentsCnt;
        /**
         * No element type is declared, so each entry must be type-checked before use.
         */
        public List<?> tags;
    }
}
