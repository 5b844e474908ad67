/*
 * Lists the files in the public Movies folder and uploads a tapped one to YouTube, adding each
 * finished upload to a second list. onCreate fills both lists and starts the config fetch. When
 * the launch carries the sign-in redirect, onCreate trades its code for accessToken. A tap with no
 * token opens the consent page, and the browser's redirect later arrives as a new launch. A tap
 * with a token uploads on a worker thread, which hands the result back to the main thread.
 */
package com.jaltavik.myuploader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;
import com.jaltavik.myuploader.adapters.VideoAdapter;
import com.jaltavik.myuploader.adapters.VideoManagerAdapter;
import com.jaltavik.myuploader.helpers.ApiClient;
import com.jaltavik.myuploader.helpers.ApiInterface;
import com.jaltavik.myuploader.model.Config;
import com.jaltavik.myuploader.model.ConfigResponse;
import com.jaltavik.myuploader.model.MyVideo;
import com.jaltavik.myuploader.model.ResponseModel;
import com.jaltavik.myuploader.model.Video;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the device's videos and the uploaded ones. Tapping a video signs in first, then uploads it.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    private Video[] videos;
    /**
     * Touched only on the main thread; the upload thread adds rows through runOnUiThread.
     */
    private ArrayList<MyVideo> uploadedVideos = new ArrayList<>();
    private VideoManagerAdapter uploadedAdapter;
    /**
     * Volatile because the token callback writes it and the upload thread reads it. It lives only
     * in this instance, so a fresh launch holds null until its own redirect is exchanged.
     */
    private volatile String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every file in the Movies folder; none when the folder is missing.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        videos = new Video[files == null ? 0 : files.length];
        for (int i = 0; i < videos.length; i++) {
            // Positions match the list rows, which the click handler relies on for
            // videos[position]; every file is taken, whatever its type.
            videos[i] = new Video(files[i].getName(), files[i].getAbsolutePath());
        }
        ListView videoList = findViewById(R.id.videoList);
        videoList.setAdapter(new VideoAdapter(this, videos));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap that starts sign-in uploads nothing; the user must tap again once the
                // token has arrived.
                if (accessToken == null) {
                    signIn();
                } else {
                    // Each tap starts its own thread, so two taps on one row upload the file twice
                    // and add two rows.
                    upload(videos[position]);
                }
            }
        });

        uploadedAdapter = new VideoManagerAdapter(this, uploadedVideos);
        ((ListView) findViewById(R.id.uploadedList)).setAdapter(uploadedAdapter);

        // Runs on every creation, the redirect launch included.
        loadConfig();
        // Google's sign-in comes back with a code, or an error
        Uri redirect = getIntent().getData();
        if (redirect != null) {
            exchangeCode(redirect);
        }
    }

    /**
     * Fetches settings for this package asynchronously and copies three of them into Config; any
     * failure only logs, leaving Config as it was.
     */
    private void loadConfig() {
        final Config config = new Config(this);
        try {
            ApiClient.getClientConfig().create(ApiInterface.class).getConfig(getPackageName())
                    .enqueue(new Callback<ConfigResponse>() {
                        @Override
                        public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                            ConfigResponse configResponse = response.body();
                            // A non-2xx reply, such as a 404, has a null body.
                            if (configResponse == null) {
                                Log.e(TAG, "Config not loaded: " + response.code());
                                return;
                            }
                            config.setAdmobLarge(configResponse.getAdmobLarge());
                            config.setAdmobSmall(configResponse.getAdmobSmall());
                            config.setKeyShowDialogNewApp(configResponse.getShowDialogNewApp());
                        }

                        @Override
                        public void onFailure(Call<ConfigResponse> call, Throwable t) {
                            Log.e(TAG, "Config not loaded", t);
                        }
                    });
        } catch (IllegalArgumentException e) {
            // The config address is no URL
            Log.e(TAG, "Config not loaded", e);
        }
    }

    /**
     * Opens the authorization-code consent page for the upload scope in a browser; the system
     * property can replace the accounts host, else ApiClient.URL_ACCOUNTS is used, and the builder
     * percent-encodes each value.
     */
    private void signIn() {
        String accounts = System.getProperty("myuploader.accounts.url", ApiClient.URL_ACCOUNTS);
        Uri uri = Uri.parse(accounts + "/o/oauth2/v2/auth").buildUpon()
                .appendQueryParameter("client_id", getString(R.string.client_id))
                .appendQueryParameter("redirect_uri", getString(R.string.redirect_uri))
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("scope", "https://www.googleapis.com/auth/youtube.upload")
                .build();
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * A redirect such as ?error=access_denied has no code and stops here.
     */
    private void exchangeCode(Uri redirect) {
        String code = redirect.getQueryParameter("code");
        if (code == null) {
            Log.e(TAG, "Sign-in failed: " + redirect.getQueryParameter("error"));
            return;
        }
        ApiClient.getClientGoogle().create(ApiInterface.class)
                .getToken("authorization_code", getString(R.string.client_id), getString(R.string.client_secret),
                        getString(R.string.redirect_uri), code)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        // A rejected code, for example one already used, gets a 400 with no body,
                        // so accessToken stays null and the next tap opens the consent page again.
                        if (response.body() == null) {
                            Log.e(TAG, "No token: " + response.code());
                            return;
                        }
                        accessToken = response.body().getAccessToken();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        Log.e(TAG, "No token", t);
                    }
                });
    }

    /**
     * Runs on a new thread because execute blocks on the network, which Android forbids on the
     * main thread.
     */
    private void upload(final Video video) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The root URL comes from the Retrofit client used for the token, so both go to
                // one host.
                YouTube youTube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                        new HttpRequestInitializer() {
                            @Override
                            public void initialize(HttpRequest request) {
                                // Read as each request is built, so the token held at that moment
                                // is sent.
                                request.getHeaders().setAuthorization("Bearer " + accessToken);
                            }
                        })
                        .setRootUrl(ApiClient.getClientGoogle().baseUrl().toString())
                        .build();
                // The title is the file name and the video is made public.
                com.google.api.services.youtube.model.Video metadata = new com.google.api.services.youtube.model.Video()
                        .setSnippet(new VideoSnippet().setTitle(video.getFileName()))
                        .setStatus(new VideoStatus().setPrivacyStatus("public"));
                try {
                    YouTube.Videos.Insert insert = youTube.videos().insert(Arrays.asList("snippet", "status"),
                            metadata, new FileContent("video/*", new File(video.getPathFile())));
                    // Direct upload sends metadata and file in one multipart request instead of a
                    // resumable session.
                    insert.getMediaHttpUploader().setDirectUploadEnabled(true);
                    final MyVideo myVideo = new MyVideo(insert.execute(), new Date());
                    // List and adapter change together on the main thread, as the adapter
                    // requires.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadedVideos.add(myVideo);
                            uploadedAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException e) {
                    // On failure no row is added and nothing is shown.
                    Log.e(TAG, "Upload failed", e);
                }
            }
        }).start();
    }
}
