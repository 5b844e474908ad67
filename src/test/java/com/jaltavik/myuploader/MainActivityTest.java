/*
 * Drives MainActivity under Robolectric against one MockWebServer answering for config, token and
 * upload. Each test sets canned replies per path before launching. The dispatcher keeps the last
 * request per path so form fields and headers can be checked. Network callbacks land on the main
 * looper, so the helpers sleep and idle it in a loop until they run. The helpers are package-level
 * so MainActivityHost can reuse them.
 */
package com.jaltavik.myuploader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavik.myuploader.model.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // One server for the run, as ApiClient keeps its clients in statics. Replies go by path and query.
    private static final String CONFIG = "/Appios/admodios_new?package=com.jaltavik.myuploader";
    /**
     * The client repeats part once per requested part and uses multipart because direct upload is
     * on; the key must match this query exactly.
     */
    private static final String UPLOAD = "/upload/youtube/v3/videos?part=snippet&part=status&uploadType=multipart";
    private static final MockWebServer server = new MockWebServer();
    /**
     * Concurrent maps because the dispatcher runs on the server's threads while tests write
     * replies and read requests on their own.
     */
    private static final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    /**
     * Only the latest request for each path is kept.
     */
    private static final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.put(request.getPath(), request);
                // An unset path gets a 404, so a launch without a config reply still ends with a
                // null body.
                return replies.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        String url = server.url("/").toString();
        // Config and Google calls go to the server; the accounts host has no property set, so the
        // consent URL keeps its default.
        System.setProperty("myuploader.config.url", url);
        System.setProperty("myuploader.google.url", url);
    }

    @Test
    public void listsTheVideosInMovies() throws Exception {
        // With no files the list is empty; after two are added a fresh launch lists both, the
        // non-video name included, in sorted order.
        assertEquals(0, rows(start(null).findViewById(R.id.videoList)).size());
        addMovies("a.mp4", "b.png");
        assertEquals(Arrays.asList("a.mp4", "b.png"), rows(start(null).findViewById(R.id.videoList)));
    }

    @Test
    public void keepsTheConfigReplyOnly() throws Exception {
        // A 404 leaves the flags as Config already holds them, 1 1 0; a reply with admodLarge 0,
        // admodSmall 0 and tag1 1 turns them into 0 0 1.
        replies.put(CONFIG, new MockResponse().setResponseCode(404));
        start(null);
        assertEquals("1 1 0", configFlags());

        replies.put(CONFIG, new MockResponse().setBody("{\"admodLarge\":0,\"admodSmall\":0,\"tag1\":1}"));
        start(null);
        assertEquals("0 0 1", configFlags());
    }

    @Test
    public void signsInUploadsAndCopiesTheLink() throws Exception {
        addMovies("clip.mp4");
        replies.put("/oauth2/v4/token", new MockResponse().setBody("{\"access_token\":\"token1\"}"));
        replies.put(UPLOAD, new MockResponse().setBody(
                "{\"id\":\"vid1\",\"snippet\":{\"title\":\"clip.mp4\"},\"status\":{\"privacyStatus\":\"public\"}}"));
        // The redirect launch posts the code1 exchange, and start waits long enough for the token
        // to be stored before the tap.
        MainActivity activity = start("?code=code1");
        String form = requests.get("/oauth2/v4/token").getBody().readUtf8();
        assertTrue(form, form.contains("grant_type=authorization_code") && form.contains("code=code1"));

        tapFirstVideo(activity);
        ListView uploadedList = awaitUpload(activity);
        // Shows the initializer sent the token obtained from the exchange.
        assertEquals("Bearer token1", requests.get(UPLOAD).getHeader("Authorization"));
        String row = rows(uploadedList).get(0);
        // A row reads title, a date text, privacy status, a link built from the id vid1, and the
        // Copy label.
        assertTrue(row, row.matches("clip\\.mp4 \\| .+ \\| public \\| http://youtu\\.be/vid1 \\| Copy"));
        uploadedList.getChildAt(0).findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("http://youtu.be/vid1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutATokenATapOpensTheConsentPage() throws Exception {
        addMovies("clip.mp4");
        // A 400 token reply and an error redirect both leave no token, so in each case the tap
        // opens the consent page instead of uploading.
        replies.put("/oauth2/v4/token", new MockResponse().setResponseCode(400));
        for (String redirect : new String[] {"?code=used", "?error=access_denied"}) {
            MainActivity activity = start(redirect);
            tapFirstVideo(activity);
            assertEquals("https://accounts.google.com/o/oauth2/v2/auth?client_id=YOUR_CLIENT_ID"
                    + "&redirect_uri=com.jaltavik.myuploader%3A%2Foauth2redirect&response_type=code"
                    + "&scope=https%3A%2F%2Fwww.googleapis.com%2Fauth%2Fyoutube.upload",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    private static void addMovies(String... names) throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        for (String name : names) {
            // Empty files suffice, as only names are listed and the upload reply is canned.
            new FileOutputStream(new File(movies, name)).close();
        }
    }

    // Starts MainActivity, as the sign-in's redirect when given its query, and lets its calls and
    // Glide settle
    static MainActivity start(String redirect) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (redirect != null) {
            intent.setData(Uri.parse("com.jaltavik.myuploader:/oauth2redirect" + redirect));
        }
        // setup runs the activity through resume so both lists are laid out and have children.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Forty rounds of 50 ms, about two seconds, let background HTTP calls finish; each idle
        // then runs the callbacks they posted to the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static void tapFirstVideo(MainActivity activity) {
        ListView videoList = activity.findViewById(R.id.videoList);
        // Calls the click listener for row 0 as a real tap would.
        videoList.performItemClick(videoList.getChildAt(0), 0, 0);
    }

    // Waits for the uploaded list to show a row
    static ListView awaitUpload(MainActivity activity) throws InterruptedException {
        ListView uploadedList = activity.findViewById(R.id.uploadedList);
        // Gives up after 100 rounds, about five seconds, and returns the list even if still empty,
        // leaving the failure to the caller's assertions.
        for (int i = 0; i < 100 && uploadedList.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return uploadedList;
    }

    // The rows a list shows, sorted, each as its texts joined by " | "
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Only direct TextView children count; nested views are skipped.
                if (row.getChildAt(j) instanceof TextView) {
                    texts.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
            rows.add(String.join(" | ", texts));
        }
        // Sorting makes comparisons independent of the order in which rows are laid out.
        Collections.sort(rows);
        return rows;
    }

    // admobLarge, admobSmall and showDialogNewApp as Config holds them
    static String configFlags() {
        // A new Config reads back what the activity stored.
        Config config = new Config(RuntimeEnvironment.getApplication());
        return config.getAdmobLarge() + " " + config.getAdmobSmall() + " " + config.getKeyShowDialogNewApp();
    }
}
