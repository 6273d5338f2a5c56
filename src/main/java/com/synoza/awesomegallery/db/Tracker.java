/*
 * Holds one row of the tracker table in memory. DBHandler fills it when reading and reads its
 * getters when writing, and the fields mirror the table's columns.
 */
package com.synoza.awesomegallery.db;

public class Tracker {

    //private variables
    private int trackerId;
    private String timeStamp;
    /**
     * Kept as a String because the matching column is TEXT.
     */
    private String isAdBlocked;

    // Empty constructor
    public Tracker(){

    }
    // constructor
    public Tracker(String timeStamp, String isAdBlocked, int trackerId){
        this.timeStamp = timeStamp;
        this.isAdBlocked = isAdBlocked;
        this.trackerId  = trackerId;
    }


    public int getTrackerId() {
        return trackerId;
    }
    public void setTrackerId(int trackerId) {
        this.trackerId = trackerId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getIsAdBlocked() {
        return isAdBlocked;
    }
    public void setIsAdBlocked(String isAdBlocked) {
        this.isAdBlocked = isAdBlocked;
    }
}
