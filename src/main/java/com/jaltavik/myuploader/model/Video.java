/*
 * Pairs a file's name, shown in the list and used as the upload title, with the absolute path that
 * the upload reads.
 */
package com.jaltavik.myuploader.model;

/**
 * A video file on the device.
 */
public class Video {
    private String fileName;
    private String pathFile;

    public Video(String fileName, String pathFile) {
        this.fileName = fileName;
        this.pathFile = pathFile;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPathFile() {
        return pathFile;
    }
}
