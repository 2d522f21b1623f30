/*
 * Declares two Retrofit form-encoded POST calls that send the user id and page number and return
 * an RxJava Observable of a JsonResponse wrapping a list of WordBean.
 */
package com.solradex.postcard.http;

import com.solradex.common.http.entry.JsonResponse;
import com.solradex.postcard.model.WordBean;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiStores {
    /**
     * 获取图片列表
     */
    @FormUrlEncoded
    @POST("user/getPicList")
    Observable<JsonResponse<List<WordBean>>> getPicList(@Field("uid") int uid, @Field("page") int page);
    /**
     * 获取金句列表
     */
    @FormUrlEncoded
    @POST("user/getCreamWordList")
    Observable<JsonResponse<List<WordBean>>> getWordList(@Field("uid") int uid, @Field("page") int page);
}
