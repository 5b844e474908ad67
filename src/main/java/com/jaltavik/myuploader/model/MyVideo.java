/*
 * Holds what the uploaded list shows for one upload: the id, title and privacy status from the API
 * reply, an optional medium thumbnail URL and the time the row was made.
 */
package com.jaltavik.myuploader.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * Realm-persisted record of an uploaded video.
 */
public class MyVideo extends RealmObject {
    private String videoId;
    private String title;
    private String status;
    private String thumbnailVideo;
    private Date date;

    /**
     * Realm needs this no-argument constructor to build instances when reading.
     */
    public MyVideo() {

    }

    /**
     * Example: the reply with id vid1, title clip.mp4 and privacyStatus public, but no thumbnails,
     * gives videoId vid1, title clip.mp4, status public and a null thumbnailVideo.
     */
    public MyVideo(com.google.api.services.youtube.model.Video video, Date date) {
        this.setVideoId(video.getId());
        // getSnippet and getStatus must be non-null, since nothing guards them.
        this.setTitle(video.getSnippet().getTitle());
        this.setStatus(video.getStatus().getPrivacyStatus());
        // If the medium thumbnail is missing at any level, the exception is caught. thumbnailVideo
        // stays null while the date is still set.
        try {
            this.setThumbnailVideo(video.getSnippet().getThumbnails().getMedium().getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setDate(date);
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumbnailVideo() {
        return thumbnailVideo;
    }

    public void setThumbnailVideo(String thumbnailVideo) {
        this.thumbnailVideo = thumbnailVideo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
