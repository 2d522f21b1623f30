/*
 * Declares Retrofit endpoints that send their int arguments as form-encoded POST fields. Each one
 * returns a Call wrapping the parsed JsonResponse body, and the request goes out only when the
 * caller executes or enqueues that Call.
 */
package com.solradex.im.http;

import com.solradex.common.http.entry.JsonResponse;
import com.solradex.common.model.UserInfo;
import com.solradex.im.model.MsgBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiStores {

    //获取IM列表
    @FormUrlEncoded
    @POST("user/getImMsgList")
    Call<JsonResponse<List<MsgBean>>> getImMsgList(@Field("uid") int uid, @Field("toid") int toid, @Field("page") int page);

    //获取用户信息
    @FormUrlEncoded
    @POST("getUserInfo")
    Call<JsonResponse<UserInfo>> getUserInfo(@Field("uid") int uid, @Field("userId") int userid);


    //关注、取消用户
    @FormUrlEncoded
    @POST("user/followStatus")
    Call<JsonResponse<String>> followUser(@Field("uid") int uid, @Field("userid") int userid, @Field("follow") int follow);

}
