/*
 * Shows a splash screen while it fetches remote ad settings and stores them through AdManager,
 * then moves on to PinActivity, first showing an interstitial ad if ads are not blocked. onCreate
 * starts loading the interstitial with the stored full-screen id. On Android M and later it asks
 * for READ_PHONE_STATE before fetching, and a refusal shows a dialog that closes the activity. The
 * fetch callback posts the next step on a handler after a delay, and onStop and onRestart pause
 * and resume that step and the call. The paths that move on all finish the splash and start
 * PinActivity: closing the ad, having no loaded ad, blocked ads, or a failed fetch.
 */
package com.synoza.awesomegallery.launcher;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.manager.AdManager;
import com.synoza.awesomegallery.pin.PinActivity;
import com.synoza.awesomegallery.server.SplashResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the READ_PHONE_STATE
     * request.
     */
    private static final int REQUEST_CODE_PERMISSION = 202;
    private String versionName;
    private String currentVersionName;
    /**
     * Kept so that onStop can cancel the fetch, and so that onRestart can tell a fetch was ever
     * started.
     */
    private Call<SplashResponse> call;
    /**
     * Created in onCreate and reused by loadAd and showInterstitial, so every load and show goes
     * through this one object.
     */
    private InterstitialAd mInterstitialAd;
    // The step after the fetch, from its answer until it runs, and whether an answer came. onStop
    // takes the step off the handler; onRestart posts it again, or fetches again if no answer came.
    private final Handler handler = new Handler();
    /**
     * Set when a step is posted and cleared by the step itself as it runs, so onRestart reposts
     * only a step that has not run yet.
     */
    private Runnable next;
    private boolean answered;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The ad starts loading before the fetch, using the id saved by an earlier run; with
        // nothing saved yet, getFullScreenAdId gives an empty id.
        AdMob();


        // Below M there are no runtime permissions, so the fetch starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_CODE_PERMISSION);



            } else {
                getAdData();
            }

        } else {
            getAdData();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults counts as a refusal, the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                 getAdData();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Grant Permission");
                // The dialog cannot be cancelled, so the only way out is DISMISS, which closes the
                // splash without fetching and without going on to PinActivity.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Please grant all permissions to access additional functionality.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "DISMISS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });

                alertDialog.show();
            }
        }
    }


    private void getAdData() {
        call = GalleryApp.getInstance().getApi().getAdData();
        call.enqueue(new Callback<SplashResponse>() {
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                // Only the first "Kcvesrion" entry is used. If there is none, or an error status
                // left no body, nothing is saved and the previously stored config stays.
                answered = true;
                if (response.body() != null)
                    for (SplashResponse.DataBean bean : response.body().getData()) {
                        if (bean.getKEYWORD().equals("Kcvesrion")) {
                            // isValidDeviceID is true when this device is not listed, so a listed
                            // device saves with modifyAds false, which clears both ad unit ids
                            // before storing.
                            if (isValidDeviceID(bean.getVALUE())) {
                                AdManager.getInstance(SplashActivity.this).setPreference(response.body(), true);
                            } else {
                                AdManager.getInstance(SplashActivity.this).setPreference(response.body(), false);
                            }
                            break;
                        }
                    }

                // The 3-second delay keeps the splash up and gives the interstitial loaded in
                // onCreate that long before showInterstitial checks it; the step reads the
                // just-saved config through isAdBlocked.
                handler.postDelayed(next = new Runnable() {
                    @Override
                    public void run() {
                        next = null;
                        // Not blocked requires a stored banner id and a block time that has
                        // already passed since the last saved click-out; see
                        // AdManager.isAdBlocked.
                        if (!AdManager.getInstance(SplashActivity.this).isAdBlocked()) {
                            showInterstitial();
                        }
                        else
                        {
                            finish();
                            startActivity(new Intent(SplashActivity.this, PinActivity.class));
                        }
                    }
                }, 3000);
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
                // onStop cancels the call. A cancelled call must not navigate, so only real
                // failures move on, after 2 seconds; onRestart makes a cancelled one again.
                answered = !call.isCanceled();
                if (answered)
                    handler.postDelayed(next = new Runnable() {
                        @Override
                        public void run() {
                            next = null;
                            finish();
                            startActivity(new Intent(SplashActivity.this, PinActivity.class));
                        }
                    }, 2 * 1000);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here, and taking the next step off the handler, stop them from navigating
        // after the user has left. onRestart starts them again.
        if (call != null)
            call.cancel();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A pending step runs at once, without its original delay. The call != null check means no
        // fetch starts while the permission prompt is still unanswered.
        if (next != null)
            handler.post(next);
        else if (call != null && !answered)
            getAdData();
    }

    /**
     * Returns true when ads should stay. ANDROID_ID is compared with the comma-separated
     * deviceIds, ignoring spaces around commas, and the result is true when the ID is absent or
     * the list is null or empty. Example: "a, b" with id b gives false.
     */
    private boolean isValidDeviceID(String deviceIds) {
        String androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("IEMI NUMBER ",""+androidId);
        if (deviceIds != null && !deviceIds.isEmpty()) {
            List<String> validDeviceIds = Arrays.asList(deviceIds.split("\\s*,\\s*"));
            return !validDeviceIds.contains(androidId);
        } else {
            return true;
        }
    }

    /**
     * Creates the interstitial, starts its first load and sets its listener. Closing the ad
     * requests another one and moves on to PinActivity, while leaving the app from the ad saves
     * the time that isAdBlocked measures its block period from.
     */
    private void AdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdManager.getInstance(this).getFullScreenAdId());
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
                finish();
                startActivity(new Intent(SplashActivity.this, PinActivity.class));
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
                AdManager.getInstance(SplashActivity.this).saveTime();
            }
        });



    }
    /**
     * Requests a new ad only when none is loading or loaded, so repeated calls don't restart a
     * load in progress.
     */
    private void loadAd() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Without a loaded ad it moves on at once instead of waiting, and also asks for another ad.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadAd();
            finish();
            startActivity(new Intent(SplashActivity.this, PinActivity.class));
        }

    }
}
