/*
 * Lazily builds one Retrofit client and exposes its generated ApiService, so all callers share one
 * OkHttp client and one base URL.
 */
package com.jalnovan.loversguard.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    //服务器地址，默认是本机的服务
    public static String BASE_URL = System.getProperty("loversguard.server", "http://127.0.0.1:8090/");
    private static ApiRetrofit apiRetrofit;
    private final ApiService apiService;

    private ApiRetrofit() {
        // Converters are tried in the order they are added, so Scalars, added first, returns
        // String replies as raw text, while entity types go to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            apiRetrofit = new ApiRetrofit();
        }
        return apiRetrofit;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
