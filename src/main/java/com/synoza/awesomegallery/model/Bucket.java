/*
 * Holds the display data for one named group of images: its name, three image references (first,
 * second and last), an image count, a modification value kept as a string, and an ad flag. Values
 * are only stored and returned, with no checks and nothing derived, so callers must keep count
 * consistent with the image fields themselves.
 */
package com.synoza.awesomegallery.model;

public class Bucket {
    private String bucketName;
    private String firstImage;
    private String secondImage;
    private String lastImage;
    private String bucketModified;
    private int count;
    /**
     * Starts false, and neither constructor changes it, so only setAd can turn it on.
     */
    private boolean isAd=false;

    public Bucket() {

    }

    /**
     * The full constructor leaves isAd at false and takes count as given; any of the string fields
     * may be null if the caller passes null.
     */
    public Bucket(String bucketName, String firstImage, String secondImage, String lastImage, int count, String bucketModified) {
        this.bucketName = bucketName;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.lastImage = lastImage;
        this.count = count;
        this.bucketModified = bucketModified;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getBucketModified() {
        return bucketModified;
    }

    public void setBucketModified(String bucketModified) {
        this.bucketModified = bucketModified;
    }

    public String getSecondImage() {
        return secondImage;
    }

    public void setSecondImage(String secondImage) {
        this.secondImage = secondImage;
    }

    public String getLastImage() {
        return lastImage;
    }

    public void setLastImage(String lastImage) {
        this.lastImage = lastImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }
}
