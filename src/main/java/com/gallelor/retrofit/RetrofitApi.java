package com.gallelor.retrofit;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RetrofitApi {

    /**
     * Form-encoded POST; the address is sent as the email_id field.
     */
    @FormUrlEncoded
    @POST("/gallelor_register_user.php")
    void rigisterUser(@Field("email_id") String emailId, Callback<GetResponse> cb);


}
