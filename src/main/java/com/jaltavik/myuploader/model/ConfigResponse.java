/*
 * Gson maps the JSON returned by ApiInterface.getConfig onto these fields, with each
 * SerializedName giving the JSON key, which often differs from the field name. A key missing from
 * the response leaves its int field at 0 and its String field null. The getters and setters only
 * read or replace single fields; the class does nothing else with the values.
 */
package com.jaltavik.myuploader.model;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    /**
     * The JSON key is "admodLarge", not "admobLarge", so only a response using that spelling fills
     * this field; admodSmall works the same way.
     */
    @SerializedName("admodLarge")
    private int admobLarge;

    @SerializedName("admodSmall")
    private int admobSmall;

    @SerializedName("adspaceid")
    private String adspaceid;

    @SerializedName("publisherid")
    private String publisherid;

    @SerializedName("strSeparatorYT")
    private int strSeparatorYT;

    @SerializedName("developer")
    private String developer;

    /**
     * Filled from the JSON key "tag1"; with no such key the value stays 0.
     */
    @SerializedName("tag1")
    private int showDialogNewApp;


    public void setShowDialogNewApp(int dialogNewApp) {
        showDialogNewApp = dialogNewApp;
    }

    public int getShowDialogNewApp() {
        return showDialogNewApp;
    }

    public int getAdmobSmall() {
        return admobSmall;
    }

    public void setAdmobSmall(int admobSmall) {
        this.admobSmall = admobSmall;
    }

    public int getAdmobLarge() {
        return admobLarge;
    }

    public void setAdmobLarge(int admobLarge) {
        this.admobLarge = admobLarge;
    }

    public String getAdspaceid() {
        return adspaceid;
    }

    public void setAdspaceid(String adspaceid) {
        this.adspaceid = adspaceid;
    }

    public String getPublisherid() {
        return publisherid;
    }

    public void setPublisherid(String publisherid) {
        this.publisherid = publisherid;
    }

    public int getStrSeparatorYT() {
        return strSeparatorYT;
    }

    public void setStrSeparatorYT(int strSeparatorYT) {
        this.strSeparatorYT = strSeparatorYT;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    @Override
    public String toString() {
        return "ConfigResponse{" +
                "admobLarge=" + admobLarge +
                ", admobSmall=" + admobSmall +
                ", adspaceid='" + adspaceid + '\'' +
                ", publisherid='" + publisherid + '\'' +
                ", strSeparatorYT='" + strSeparatorYT + '\'' +
                ", developer='" + developer + '\'' +
                '}';
    }
}
