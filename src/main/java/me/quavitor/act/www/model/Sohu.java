/*
 * Response envelope with a message, an integer status and a list of DataBean entries.
 */
package me.quavitor.act.www.model;

import java.util.List;

public class Sohu {

    public String msg;
    public int status;
    public List<DataBean> data;

    /**
     * Static nested class, so it can be created without an outer Sohu instance; postTime is a long
     * beside its text form postTimeStr, and tags is an untyped list.
     */
    public static class DataBean {

        public String brief;
        public int commentsCnt;
        public int isOriginal;
        public int isRecommend;
        public int isTop;
        public int newsPv;
        public String newsPvStr;
        public int newsid;
        public long postTime;
        public String postTimeStr;
        public int rank;
        public String thumbnail;
        public String title;
        public String url;
        public int userid;
        public List<?> tags;
    }
}
