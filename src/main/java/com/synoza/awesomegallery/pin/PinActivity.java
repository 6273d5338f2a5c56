/*
 * Lock screen that sets up, checks or changes a four-digit PIN entered through a PinLockView.
 * onCreate reads an optional type extra. If the app reports that no lock screen is needed and no
 * type was given, it goes straight to MainActivity. Otherwise setHeaderInfo sets the title and
 * prompt from the stored PIN and the type. The prompt text then serves as the flow's state: each
 * completed entry checks it to decide whether this is the current PIN, the old PIN, a new PIN or
 * its confirmation, and moves on by changing the prompt. A new PIN is held as GalleryApp's temp
 * PIN until it is confirmed. First-time setup then opens SecurityQuestionActivity and closes once
 * that returns OK.
 */
package com.synoza.awesomegallery.pin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.synoza.awesomegallery.MainActivity;
import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.BaseActivity;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.manager.AdManager;
import com.synoza.awesomegallery.security.SecurityQuestionActivity;
import com.synoza.awesomegallery.utils.CenterTitleToolbar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PinActivity extends BaseActivity {


    @BindView(R.id.indicator_dots)
    IndicatorDots mIndicatorDots;
    @BindView(R.id.pin_lock_view)
    PinLockView mPinLockView;


    @BindView(R.id.toolbar)
    CenterTitleToolbar toolbar;
    @BindView(R.id.txt_label)
    TextView txtLabel;
    @BindView(R.id.txt_forgot_pass)
    TextView txtForgotPass;

    /**
     * TYPE is the extra key, and ADD and CHANGE are its values; they are compared ignoring case.
     */
    public static final String TYPE = "type";
    public static final String ADD = "add";

    public static final String CHANGE = "change";
    private String type;


    /**
     * onComplete picks its branch by comparing the prompt text with these strings. If the prompt
     * shows any other text, such as a layout default that matches none of them, a completed entry
     * does nothing.
     */
    private static final String RE_ENTER_PIN = "Re-Enter Pin";
    private static final String ENTER_NEW_PIN = "Enter New Pin";
    private static final String ENTER_OLD_PIN = "Enter Old Pin";
    private static final String ENTER_PIN = "Enter Pin";


    /**
     * A copy of the stored PIN taken in onCreate and used only by setHeaderInfo; the checks in
     * onComplete read GalleryApp again each time.
     */
    private String pin;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // type stays null when the activity is started without extras, which means a plain unlock.
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra(TYPE);
        }

        // Any supplied type forces the PIN screen even when the lock is off. On the skip path the
        // transition is overridden with no animation, so the switch to MainActivity is not
        // animated.
        if (!GalleryApp.getInstance().isShowLockScreen() && type == null) {
            finish();
            startActivity(new Intent(PinActivity.this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            overridePendingTransition(0, 0);
        } else {
            setContentView(R.layout.activity_pin);
            ButterKnife.bind(this);

            pin = GalleryApp.getInstance().getPin();

            setHeaderInfo();
            // The forgot link appears only when an existing PIN is being verified, not during
            // setup. It depends on setHeaderInfo having already set the prompt.
            if (txtLabel.getText().toString().equalsIgnoreCase(ENTER_PIN) || txtLabel.getText().toString().equalsIgnoreCase(ENTER_OLD_PIN)) {
                txtForgotPass.setVisibility(View.VISIBLE);
            }
            mPinLockView.attachIndicatorDots(mIndicatorDots);
            mPinLockView.setPinLockListener(mPinLockListener);
            // With length 4, onComplete fires as soon as the fourth digit is entered.
            mPinLockView.setPinLength(4);
            mPinLockView.setTextColor(ContextCompat.getColor(PinActivity.this, R.color.white));
            mIndicatorDots.setIndicatorType(0);
        }


    }

    /**
     * An empty stored PIN wins over type, so a CHANGE request with no PIN set still shows setup.
     * In that case the prompt keeps the layout's text. A null PIN is not treated as empty and
     * falls through to the later branches.
     */
    private void setHeaderInfo() {
        if (pin != null && pin.isEmpty()) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Setup Pin");
        } else if (type != null && type.equalsIgnoreCase(CHANGE)) {
            // Only the change flow gets a back arrow, which onOptionsItemSelected handles as home.
            toolbar.setNavigationIcon(R.drawable.ic_arrow);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Change Pin");
            txtLabel.setText(ENTER_OLD_PIN);
        } else {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Pin");
            txtLabel.setText(ENTER_PIN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home closes the screen without saving anything; the super call still runs
            // afterwards.
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.txt_forgot_pass)
    public void onClick() {
        // Opens the security questions in change mode and leaves this screen on the back stack.
        startActivity(new Intent(PinActivity.this, SecurityQuestionActivity.class).putExtra(TYPE,
                CHANGE));
    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            // The first new entry is saved as the temp PIN. The prompt switch and the clearing run
            // 200 ms later, not at the moment the fourth digit lands.
            if (txtLabel.getText().toString().equalsIgnoreCase(ENTER_NEW_PIN)) {
                GalleryApp.getInstance().setTempPin(pin);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtLabel.setText(RE_ENTER_PIN);
                        mPinLockView.resetPinLockView();

                    }
                }, 200);
            } else if (txtLabel.getText().toString().equalsIgnoreCase(RE_ENTER_PIN)) {
                // A matching confirmation clears the temp PIN and saves the new one. On a mismatch
                // only the entry is cleared and the prompt stays at re-enter, so the next attempt
                // is checked against the same temp PIN.
                if (GalleryApp.getInstance().getTempPin().equals(pin)) {
                    GalleryApp.getInstance().setTempPin("");
                    GalleryApp.getInstance().setPin(pin);
                    // The change flow ends here. Setup goes on to the security questions with
                    // request code 101, which onActivityResult handles.
                    if (type != null && type.equalsIgnoreCase(CHANGE)) {
                        Toast.makeText(PinActivity.this, "Pin Reseted Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PinActivity.this, "Pin Created Successfully", Toast.LENGTH_SHORT).show();
                        startActivityForResult(new Intent(PinActivity.this, SecurityQuestionActivity.class)
                                .putExtra(TYPE, ADD), 101);
                    }
                } else {
                    mPinLockView.resetPinLockView();
                    Toast.makeText(PinActivity.this, "Pin does not match", Toast.LENGTH_SHORT).show();
                }
            } else if (txtLabel.getText().toString().equalsIgnoreCase(ENTER_PIN)) {
                // A correct PIN closes the lock and opens MainActivity on either branch. A wrong
                // one clears the dots and stays.
                if (GalleryApp.getInstance().getPin().equals(pin)) {
                    if (!AdManager.getInstance(PinActivity.this)
                            .isAdBlocked()) {
                        finish();
                        startActivity(new Intent(PinActivity.this, MainActivity.class));
                    } else {
                        finish();
                        startActivity(new Intent(PinActivity.this, MainActivity.class));
                    }
                } else {
                    mPinLockView.resetPinLockView();
                    Toast.makeText(PinActivity.this, "Wrong Pin!", Toast.LENGTH_SHORT).show();
                }
            } else if (txtLabel.getText().toString().equalsIgnoreCase(ENTER_OLD_PIN)) {
                if (GalleryApp.getInstance().getPin().equals(pin)) {
                    // Once the old PIN is verified, the same view is reused for the new PIN by
                    // switching the prompt and clearing the entry.
                    txtLabel.setText(ENTER_NEW_PIN);
                    mPinLockView.resetPinLockView();
                } else {
                    mPinLockView.resetPinLockView();
                    Toast.makeText(PinActivity.this, "Wrong Pin!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onEmpty() {
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the security questions closes setup; any other result
        // leaves this screen showing.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Creates the interstitial with the unit id from AdManager and starts loading it before
     * attaching the listener. The listener records a time in AdManager when the ad leaves the app,
     * and opens MainActivity when the ad is closed. loadAd needs this to have run first, because
     * it dereferences mInterstitialAd without a null check.
     */
    private void AdMob() {

        mInterstitialAd = new
                InterstitialAd(PinActivity.this);
        mInterstitialAd.setAdUnitId(AdManager.getInstance(PinActivity.this)
                .getFullScreenAdId());
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                AdManager.getInstance(PinActivity.this)
                        .saveTime();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                finish();
                startActivity(new Intent(PinActivity.this, MainActivity.class));
            }
        });

    }

    private void loadAd() {
        // A new request is made only when no load is in progress and no ad is ready, so repeated
        // calls do not stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * When no ad is ready, this only requests one; a load that finishes later is not shown until
     * this is called again.
     */
    public void showInterstitial() {
        // Show the ad if it's ready, otherwise load one
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadAd();
        }
    }
}
