/*
 * Shows a full-screen ad at random. LoadFullScreenAdd waits 3 seconds, then with a one-in-two
 * chance calls AdLoard. AdLoard loads an interstitial using the ad unit id from resources and
 * shows it as soon as it has loaded. Each call builds a new handler or a new interstitial, so ads
 * from separate calls load independently of each other.
 */
package com.synoza.awesomegallery.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.synoza.awesomegallery.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class LoadAds {
    FrameLayout adBar;
    AdView adView;

    private Context context;

    Handler second;


    public LoadAds(Context context) {
        this.context = context;
    }

    public void AdLoard() {
        // Uses the id from resources, not the one stored by AdManager.
        final InterstitialAd interstitialAds = new InterstitialAd(context);
        interstitialAds.setAdUnitId(context.getResources().getString(R.string.full_screen_ad_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAds.loadAd(adRequest);

        // ToastAdListener supplies empty handlers, so only the load events are overridden here:
        // the ad is shown on load and nothing happens on failure.
        interstitialAds.setAdListener(new ToastAdListener(context) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Show Interstitial Ad when loaded
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();

                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });
    }

    public void LoadFullScreenAdd() {


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Random r = new Random();
                // nextInt(2) gives 0 or 1 with equal chance, so about half the calls load an ad.
                int a = r.nextInt(2);
                Log.d("Advert random", "Ads num :- " + a);
                if (a == 1) {
                    AdLoard();
                }
            }
        }, 3000);

    }
}
