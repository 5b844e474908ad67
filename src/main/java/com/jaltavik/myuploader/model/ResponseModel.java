/*
 * Gson fills accessToken from the access_token field and skips any other field.
 */
package com.jaltavik.myuploader.model;

import com.google.gson.annotations.SerializedName;

/**
 * Google's OAuth 2.0 token reply.
 */
public class ResponseModel {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
