/*
 * Persists WordBean lists as Gson JSON in preferences under a caller-given key and reads them
 * back.
 */
package com.solradex.postcard.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.postcard.model.WordBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalDataManager {

    /**
     * 保存word列表
     */
    public static void saveWordList(Context mContext, String key, List<WordBean> list) {
        Gson gson = new Gson();
        SPUtil.put(mContext, key, gson.toJson(list));
        // A companion key, the key plus "time", holds the save time in whole seconds; key "words"
        // gets "wordstime".
        SPUtil.put(mContext, key + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * 获取word列表
     */
    public static List<WordBean> getWordList(Context mContext, String key) {
        // A blank stored string or a parse failure yields an empty list rather than an exception.
        List<WordBean> list = new ArrayList<>();
        try {
            String json = (String) SPUtil.get(mContext, key, "");
            if (StringUtils.isNotBlank(json)) {
                Type type = new TypeToken<List<WordBean>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }
}
