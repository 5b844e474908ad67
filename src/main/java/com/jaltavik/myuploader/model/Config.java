/*
 * Stores app settings as key-value pairs in the private SharedPreferences file "MyPref", which the
 * constructor opens once and every accessor then uses. Each setter writes one key with commit(),
 * which writes synchronously on the calling thread, and each getter returns a fixed default when
 * the key has never been written. The int flags for large, small and file-choose default to 1 and
 * the new-app dialog flag to 0, while the three id strings default to placeholder text.
 */
package com.jaltavik.myuploader.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    /**
     * VideoManagerAdapter opens preferences under this same name.
     */
    public static final String KEY_SHARED_PREF = "MyPref";
    public static final String KEY_SHOW_DIALOG_NEW = "showDialogNewApp";
    /**
     * The stored key strings differ from the constant names, so existing saved values are found
     * only through these exact strings.
     */
    public static final String KEY_SHOWINTERSTITIAL_OPEN = "large";
    public static final String KEY_SHOWINTERSTITIAL_FILE_CHOOSE = "adsFile";
    public static final String KEY_SHOWBANNER = "small";
    public static final String KEY_FB_INTERSTITIAL_ID2 = "idful2l";
    public static final String KEY_FB_INTERSTITIAL_ID = "idfull";
    public static final String KEY_FB_BANNER_ID = "idban";
    public static final String KEY_YOUTUBE_ID = "yt_api_key";

    private SharedPreferences sharedPreferences;

    public Config(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREF, Context.MODE_PRIVATE);
    }

    public void setKeyShowDialogNewApp(int id) {
        // commit() returns whether the write succeeded; that result is ignored here.
        sharedPreferences.edit().putInt(KEY_SHOW_DIALOG_NEW, id).commit();
    }

    public int getKeyShowDialogNewApp() {
        // Returns 0 until a value is saved, unlike the other int getters, which return 1.
        return sharedPreferences.getInt(KEY_SHOW_DIALOG_NEW, 0);
    }

    public void setShowAdsChooseFileFinish(int key) {
        sharedPreferences.edit().putInt(KEY_SHOWINTERSTITIAL_FILE_CHOOSE, key).commit();
    }

    public int getShowAdsChooseFileFinish() {
        return sharedPreferences.getInt(KEY_SHOWINTERSTITIAL_FILE_CHOOSE, 1);
    }

    public void setAdmobLarge(int id) {
        sharedPreferences.edit().putInt(KEY_SHOWINTERSTITIAL_OPEN, id).commit();
    }

    public int getAdmobLarge() {
        return sharedPreferences.getInt(KEY_SHOWINTERSTITIAL_OPEN, 1);
    }

    public void setAdmobSmall(int id) {
        sharedPreferences.edit().putInt(KEY_SHOWBANNER, id).commit();
    }

    public int getAdmobSmall() {
        return sharedPreferences.getInt(KEY_SHOWBANNER, 1);
    }

    public void setFbInterstitialId2(String idFbInterstitial2) {
        sharedPreferences.edit().putString(KEY_FB_INTERSTITIAL_ID2, idFbInterstitial2).commit();
    }

    public String getFbInterstitialId2() {
        // Returns this placeholder until setFbInterstitialId2 stores a value.
        return sharedPreferences.getString(KEY_FB_INTERSTITIAL_ID2, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2");
    }

    public void setFbInterstitialId(String idFbInterstitial) {
        sharedPreferences.edit().putString(KEY_FB_INTERSTITIAL_ID, idFbInterstitial).commit();
    }

    public String getFbInterstitialId() {
        return sharedPreferences.getString(KEY_FB_INTERSTITIAL_ID, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
    }

    public void setFbBannerId(String idFbBanner) {
        sharedPreferences.edit().putString(KEY_FB_BANNER_ID, idFbBanner).commit();
    }

    public String getFbBannerId() {
        return sharedPreferences.getString(KEY_FB_BANNER_ID, "YOUR_FB_BANNER_PLACEMENT_ID");
    }
}
