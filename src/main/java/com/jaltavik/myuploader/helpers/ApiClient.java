/*
 * Supplies two shared Retrofit clients with Gson conversion, one aimed at the Google API host and
 * one at a configuration server. Each client is built on its first request and returned unchanged
 * on every later call, so a base URL set through a system property takes effect only if it is set
 * before that first call.
 */
package com.jaltavik.myuploader.helpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String URL_GOOGLE_API = "https://www.googleapis.com";
    public static final String URL_ACCOUNTS = "https://accounts.google.com";
    /**
     * Passed through Utils.decodeBase64String before use as the config client's default base URL.
     */
    public static final String BASE_URL_CONFIG = "aHR0cHM6Ly9pb3NwYXJzZXIyLmNvbS9zMC9hcGkvU2VydmljZXMv";
    /**
     * Both stay null until their getter first runs.
     */
    private static Retrofit retrofitClientGoogle = null;
    private static Retrofit retrofitClientConfig = null;

    /**
     * Built on the first call and reused after that. The system properties myuploader.google.url,
     * myuploader.config.url and myuploader.accounts.url, when set, point the app at another server.
     */
    public static Retrofit getClientGoogle() {
        if (retrofitClientGoogle == null) {
            retrofitClientGoogle = new Retrofit.Builder()
                    .baseUrl(System.getProperty("myuploader.google.url", URL_GOOGLE_API))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClientGoogle;
    }

    /**
     * Follows the same build-once rule as getClientGoogle; the myuploader.config.url property
     * overrides the decoded default.
     */
    public static Retrofit getClientConfig() {
        if (retrofitClientConfig == null) {
            retrofitClientConfig = new Retrofit.Builder()
                    .baseUrl(System.getProperty("myuploader.config.url", Utils.decodeBase64String(BASE_URL_CONFIG)))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClientConfig;
    }
}
