package com.solradex.common.http;

import com.solradex.common.http.entry.JsonResponse;

import e.ApiCall;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The endpoints the common module calls itself.
 */
public interface ApiStores {

    @FormUrlEncoded
    @POST("getQnToken")
    ApiCall<JsonResponse<String>> getQnToken(@Field("bucket") String bucket);
}
