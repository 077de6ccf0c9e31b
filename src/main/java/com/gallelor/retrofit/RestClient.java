/*
 * Builds one Retrofit 1 RestAdapter with basic logging and CustomErrorHandler, then exposes the
 * RetrofitApi proxy it generates. The endpoint comes from the gallelor.register.url system
 * property, or BASE_URL if that is unset.
 */
package com.gallelor.retrofit;

import android.app.Activity;

import retrofit.RestAdapter;

public class RestClient {

    private RetrofitApi apiService;

    private static final String BASE_URL =  "https://api.vendor.example/webservices";

    /**
     * The activity serves as the Context from which the error handler loads its message strings.
     */
    public RestClient(Activity activity) {
        // create Rest Adapter
        RestAdapter adapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setEndpoint(System.getProperty("gallelor.register.url", BASE_URL))
                .setErrorHandler(new CustomErrorHandler(activity))
                .build();
        apiService = adapter.create(RetrofitApi.class);
    }

    public RetrofitApi getApiService() {
        return apiService;
    }
}
