/*
 * An AdListener whose five overridden callbacks do nothing, so subclasses such as the one in
 * LoadAds override only the events they need and get empty handling for the rest.
 */
package com.synoza.awesomegallery.manager;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context){
        super();
        this.mContext = context;
    }
    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch(errorCode){
            default:break;
        }
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }
}
