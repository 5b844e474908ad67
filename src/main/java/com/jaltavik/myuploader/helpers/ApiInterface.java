/*
 * Declares the Retrofit calls the app makes: fetching remote settings for a package and exchanging
 * an authorization code for a token. The relative paths resolve against the base URL of whichever
 * Retrofit client creates the service.
 */
package com.jaltavik.myuploader.helpers;

import com.jaltavik.myuploader.model.ConfigResponse;
import com.jaltavik.myuploader.model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    // Config AdMob
    @GET("Appios/admodios_new")
    Call<ConfigResponse> getConfig(@Query("package") String packageName);

    // Changing code to token
    @FormUrlEncoded
    @POST("oauth2/v4/token")
    Call<ResponseModel> getToken(@Field("grant_type") String grant_type,
                                 @Field("client_id") String client_id,
                                 @Field("client_secret") String client_secret,
                                 @Field("redirect_uri") String redirect_uri,
                                 @Field("code") String code);
}
