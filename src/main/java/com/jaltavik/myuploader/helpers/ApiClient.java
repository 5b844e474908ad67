package com.jaltavik.myuploader.helpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily built Retrofit clients, one per base URL, both parsing JSON bodies with Gson.
 */
public class ApiClient {
    public static final String URL_GOOGLE_API = "https://www.googleapis.com";
    public static final String BASE_URL_CONFIG = "aHR0cHM6Ly9pb3NwYXJzZXIyLmNvbS9zMC9hcGkvU2VydmljZXMv";
    private static Retrofit retrofitClientGoogle = null;
    private static Retrofit retrofit = null;

    /**
     * Built on the first call and reused after that.
     */
    public static Retrofit getClientGoogle() {
        if (retrofitClientGoogle == null) {
            retrofitClientGoogle = new Retrofit.Builder()
                    .baseUrl(URL_GOOGLE_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClientGoogle;
    }

    public static Retrofit getClientConfig() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.decodeBase64String(BASE_URL_CONFIG))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
