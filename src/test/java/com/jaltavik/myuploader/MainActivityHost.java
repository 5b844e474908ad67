/*
 * Copies the files from the folder named by the start.dir property into Movies, launches the
 * activity and prints both lists and the Config values. It fetches the consent page itself and
 * reads the redirect instead of following it. It then relaunches with that redirect's query so the
 * code is exchanged, taps again to upload, copies the link and saves a screenshot. Launching,
 * tapping, waiting and row reading come from MainActivityTest's helpers.
 */
package com.jaltavik.myuploader;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Not a test: stubs/start runs it to host MainActivity. It plays the user and the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHost {

    @Test
    public void run() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        for (File file : new File(System.getProperty("start.dir")).listFiles()) {
            Files.copy(file.toPath(), new File(movies, file.getName()).toPath());
        }
        MainActivity activity = show(MainActivityTest.start(null));
        System.out.println("Config admobLarge, admobSmall, showDialogNewApp: " + MainActivityTest.configFlags());

        // The browser opens the consent page and hands its redirect back to the app
        MainActivityTest.tapFirstVideo(activity);
        // The first tap has no token, so it starts the browser intent whose data is the consent
        // URL.
        URL consent = new URL(shadowOf(activity).getNextStartedActivity().getDataString());
        HttpURLConnection connection = (HttpURLConnection) consent.openConnection();
        // Without this the connection would try to follow the redirect; the Location header holds
        // the app's redirect URI with the code.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        System.out.println("Consent page " + consent + " redirects to " + redirect);
        // Only the part from '?' on is passed, as start prepends the redirect scheme and path; a
        // Location without '?' makes indexOf return -1 and substring throw.
        activity = show(MainActivityTest.start(redirect.substring(redirect.indexOf('?'))));

        // This launch now holds a token, so the tap uploads.
        MainActivityTest.tapFirstVideo(activity);
        MainActivityTest.awaitUpload(activity);
        // findViewById returns the first copyLink in the view tree.
        show(activity).findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        System.out.println("Clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());

        View screen = activity.getWindow().getDecorView();
        // Draws the whole window into an ARGB bitmap and writes it as PNG, for which the quality
        // value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static MainActivity show(MainActivity activity) {
        System.out.println("videoList: " + MainActivityTest.rows(activity.findViewById(R.id.videoList)));
        System.out.println("uploadedList: " + MainActivityTest.rows(activity.findViewById(R.id.uploadedList)));
        return activity;
    }
}
