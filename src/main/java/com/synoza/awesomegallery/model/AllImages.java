package com.synoza.awesomegallery.model;

/**
 * One image file: its path and its last-modified time in milliseconds.
 */
public class AllImages {
    private String imagePath;
    private long date;

    public AllImages(String imagePath, long date) {
        this.imagePath = imagePath;
        this.date = date;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getDate() {
        return date;
    }
}
