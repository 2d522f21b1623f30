/*
 * Retrofit declaration of the form-encoded POST that fetches a Qiniu upload token for a bucket;
 * AppPresenter builds it against the API server.
 */
package com.solradex.common.http;

import com.solradex.common.http.entry.JsonResponse;

import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The endpoints the common module calls itself.
 */
public interface ApiStores {

    @FormUrlEncoded
    @POST("getQnToken")
    Observable<JsonResponse<String>> getQnToken(@Field("bucket") String bucket);
}
