package com.solradex.postcard.http;

import retrofit2.Retrofit;

/**
 * The postcard module's client: the shared one of com.solradex.common (Gson answers, RxJava 1
 * Observables, the user's token on every request).
 */
public class AppClient {

    public static Retrofit retrofit(String baseUrl) {
        return com.solradex.common.http.AppClient.retrofit(baseUrl);
    }
}
