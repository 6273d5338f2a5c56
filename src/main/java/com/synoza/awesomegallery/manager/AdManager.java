/*
 * Stores the remote ad config as JSON in default SharedPreferences and answers queries about it by
 * keyword: the banner and full-screen ad unit ids, an ad interval, and whether ads are blocked.
 * getInstance returns one shared instance and also rebinds the static preferences to those of the
 * given context, so it must run before any other method. setPreference clears the ad unit ids when
 * told not to keep ads, then saves. Each getter parses the saved JSON afresh, often more than once
 * per call, and saveTime records the moment isAdBlocked measures its block period from.
 */
package com.synoza.awesomegallery.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.synoza.awesomegallery.server.SplashResponse;
import com.google.gson.Gson;

public class AdManager {
    static AdManager manager = new AdManager();
    private static SharedPreferences sharedPreferences;
    private static final String CONSTANT_AD_DATA = "constat_ad_data";
    private static final String CONSTANT_CURRENT_TIME = "constant_current_time";
    private static final String CONSTANT_TIME = "constant_time";
    private boolean isTimeElapsed;

    public static AdManager getInstance(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return manager;
    }

    /**
     * With modifyAds true the ids stay unchanged. With false, the KGoogleBanner and
     * KGoogleFullscreen values become null, which later makes getBannerId and getFullScreenAdId
     * return "" and isAdBlocked return true. The body is changed in place and then saved.
     */
    public void setPreference(SplashResponse body, boolean modifyAds) {
        for (SplashResponse.DataBean bean : body.getData()) {
            if (bean.getKEYWORD().equals("KGoogleBanner")) {
                if (modifyAds)
                    bean.setVALUE(bean.getVALUE());
                else
                    bean.setVALUE(null);
            }
            if (bean.getKEYWORD().equals("KGoogleFullscreen")) {
                if (modifyAds)
                    bean.setVALUE(bean.getVALUE());
                else
                    bean.setVALUE(null);
            }
        }
        saveAdData(body);
    }
    public void saveAdData(SplashResponse adData) {
        if (adData!=null) {
            Gson gson = new Gson();
            String adDataJson = gson.toJson(adData);
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a getAdData right after sees the new JSON.
            sharedPreferences.edit().putString(CONSTANT_AD_DATA, adDataJson).apply();
        }

    }

    /**
     * Returns null when nothing is saved, because Gson gives null for the empty default string;
     * any parse exception is swallowed and also leaves null.
     */
    public synchronized SplashResponse getAdData() {
        SplashResponse adData = null;
        try {
            Gson gson = new Gson();
            String adDataJson = sharedPreferences.getString(CONSTANT_AD_DATA, "");
            adData = gson.fromJson(adDataJson, SplashResponse.class);
        } catch (Exception e) {

        }
        return adData;

    }

    /**
     * Ads count as blocked unless KBlockTime has a non-null value and some KGoogleBanner value is
     * non-null. When both hold, ads are blocked only until the block period since saveTime has
     * passed. Example: a time saved 10000 ms ago with a block time of 5000 gives not blocked.
     */
    public synchronized boolean isAdBlocked() {
        String timeInterval = null;
        if (getAdData() != null) {
            for (SplashResponse.DataBean item : getAdData().getData()) {
                if (item.getKEYWORD().equals("KBlockTime")) {
                    for (SplashResponse.DataBean bannerValue : getAdData().getData()) {
                        if (bannerValue.getKEYWORD().equals("KGoogleBanner") && bannerValue.getVALUE() != null) {
                            timeInterval = item.getVALUE();
                            break;
                        }
                    }
                }
            }

        }
        if (timeInterval != null) {
            return !isBlockedTimePassed();
        } else {
            return true;
        }
    }
    /**
     * Returns the first KGoogleBanner value, or "" when there is no config, no entry or a cleared
     * value.
     */
    public synchronized String getBannerId() {
        String id = null;
        if (getAdData() != null) {
            for (SplashResponse.DataBean item : getAdData().getData()) {
                if (item.getKEYWORD().equals("KGoogleBanner")) {
                    id = item.getVALUE();
                    break;
                }
            }
        }
        if (id != null) {
            return id;
        } else {
            return "";
        }
    }
    /**
     * Same lookup as getBannerId but for KGoogleFullscreen; SplashActivity passes the "" result to
     * setAdUnitId when nothing is stored.
     */
    public synchronized String getFullScreenAdId() {
        String id = null;
        if (getAdData() != null) {
            for (SplashResponse.DataBean item : getAdData().getData()) {
                if (item.getKEYWORD().equals("KGoogleFullscreen")) {
                    id = item.getVALUE();
                    break;
                }
            }
        }
        if (id != null) {
            return id;
        } else {
            return "";
        }
    }
    /**
     * Returns the first KAdsTime value as an int, or 0 when it is missing or null; a non-numeric
     * value throws NumberFormatException.
     */
    public synchronized int getAdTime() {
        int interval = 0;
        if (getAdData() != null) {
            for (SplashResponse.DataBean item : getAdData().getData()) {
                if (item.getKEYWORD().equals("KAdsTime")) {
                    if (item.getVALUE() != null)
                        interval = Integer.parseInt(item.getVALUE());
                    break;
                }
            }
        }
        return interval;
    }

    /**
     * True when no click-out time was saved (0), when there is no block time, or when more
     * milliseconds than the block time have passed since then. A difference exactly equal to the
     * block time still counts as not passed, and a non-numeric block time throws.
     */
    private boolean isBlockedTimePassed() {
        long pastTime = sharedPreferences.getLong(CONSTANT_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (pastTime != 0) {
            long diff = currentTime - pastTime;
            Log.e("remaining Time",""+diff);
            String time = blockTime();
            if (time != null) {
                if (diff > Long.parseLong(time)) {

                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
    /**
     * Returns the first KBlockTime value, which isBlockedTimePassed reads as milliseconds, or
     * null.
     */
    public String blockTime(){
        String time=null;
        if (getAdData() != null) {
            for (SplashResponse.DataBean item : getAdData().getData()) {
                if (item.getKEYWORD().equals("KBlockTime")) {
                    time=item.getVALUE();
                     break;
                }
            }

        }
        return time;
    }

    public void saveTime() {
        // commit writes synchronously on the calling thread, unlike the apply in saveAdData.
        sharedPreferences.edit().putLong(CONSTANT_TIME, System.currentTimeMillis()).commit();
    }
    public void getTime() {

    }
}
