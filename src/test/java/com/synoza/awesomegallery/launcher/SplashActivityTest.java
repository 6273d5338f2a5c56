/*
 * Tests the launch screen against a MockWebServer whose URL is stored under the server_url
 * preference before each test. fetch() queues one response, grants the phone-state permission,
 * starts the splash and waits for its single request. assertPinOpensAfter() then checks that
 * PinActivity starts within the last 100 ms before the expected delay and not earlier. Other tests
 * cover the ad settings stored in AdManager, the ad-block window, interstitial loading through
 * LoadAds, and DBHandler's tracker table.
 */
package com.synoza.awesomegallery.launcher;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.db.DBHandler;
import com.synoza.awesomegallery.db.Tracker;
import com.synoza.awesomegallery.manager.AdManager;
import com.synoza.awesomegallery.manager.LoadAds;
import com.synoza.awesomegallery.pin.PinActivity;
import com.synoza.awesomegallery.server.SplashResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import static com.synoza.awesomegallery.Host.idleFor;
import static com.synoza.awesomegallery.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * A new server for each test instance; it is started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final GalleryApp app = GalleryApp.getInstance();
    private String config;

    @Before
    public void setUp() throws Exception {
        server.start();
        // commit() writes synchronously, so the URL is stored before any splash is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("server_url", server.url("/").toString()).commit();
        config = new String(Files.readAllBytes(Paths.get("stubs/ad-config.json")), "UTF-8");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AdManager ads() {
        return AdManager.getInstance(app);
    }

    /** Starts the splash with the permission granted and waits for the configuration. */
    private ActivityController<SplashActivity> fetch(MockResponse response) throws Exception {
        server.enqueue(response);
        // Granting the permission first means the splash fetches at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits on the server's request count rather than on the app, since the response may still
        // be in flight.
        waitFor(() -> server.getRequestCount() == 1);
        return splash;
    }

    private void assertPinOpensAfter(SplashActivity splash, long millis) {
        // Idling until 100 ms short of the delay must start nothing, and the next 100 ms must
        // start PinActivity and finish the splash; for a 3000 ms delay that is 2900 ms of idling,
        // then 100 ms more.
        idleFor(millis - 100);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        assertEquals(PinActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appStartSetsUpItsLibrariesAndPreferences() {
        // These hold right after the application starts, before any screen opens; Black is the
        // starting theme name.
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals("Montserrat-Regular.ttf", CalligraphyConfig.get().getFontPath());
        assertEquals("Black", app.getThemeName());
    }

    @Test
    public void deniedPermissionShowsDialogWhoseDismissClosesTheScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // 202 is the request code the splash uses; a denial shows a dialog whose OK button
        // finishes the screen before any request reaches the server.
        splash.onRequestPermissionsResult(202, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void grantedFetchSavesConfigurationAndOpensPinAfterThreeSeconds() throws Exception {
        SplashActivity splash = fetch(new MockResponse().setBody(config)).get();
        waitFor(() -> ads().getAdData() != null);
        // The configuration is requested from /keywords.
        assertEquals("/keywords", server.takeRequest().getPath());
        assertEquals("banner-ad-unit", ads().getBannerId());
        assertEquals("fullscreen-ad-unit", ads().getFullScreenAdId());
        assertEquals(30, ads().getAdTime());
        // The values come from stubs/ad-config.json; the 60000 block time is returned as a string.
        assertEquals("60000", ads().blockTime());
        assertFalse(ads().isAdBlocked());
        assertPinOpensAfter(splash, 3000);
    }

    @Test
    public void listedDeviceGetsNoAdIds() throws Exception {
        // The device id is set before the fetch; with this id the saved ad ids come back empty and
        // ads count as blocked.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "listed-device-2");
        SplashActivity splash = fetch(new MockResponse().setBody(config)).get();
        waitFor(() -> ads().getAdData() != null);
        assertEquals("", ads().getBannerId());
        assertEquals("", ads().getFullScreenAdId());
        assertTrue(ads().isAdBlocked());
        assertPinOpensAfter(splash, 3000);
    }

    @Test
    public void failedFetchOpensPinAfterTwoSeconds() throws Exception {
        SplashActivity splash = fetch(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)).get();
        // Gives the dropped connection real time to be reported before the emulated clock is
        // advanced.
        Thread.sleep(1000);
        // A failed request opens the PIN screen after 2000 ms and saves no ad data.
        assertPinOpensAfter(splash, 2000);
        assertNull(ads().getAdData());
    }

    @Test
    public void errorStatusOpensPinAfterThreeSeconds() throws Exception {
        SplashActivity splash = fetch(new MockResponse().setResponseCode(500)).get();
        Thread.sleep(1000);
        // An HTTP 500 waits the same 3000 ms as a successful fetch, and still saves no ad data.
        assertPinOpensAfter(splash, 3000);
        assertNull(ads().getAdData());
    }

    @Test
    public void leavingStopsTheFetchAndTheWaitAndComingBackGoesOn() throws Exception {
        // The first response is held back for a second so that the screen can be stopped while the
        // fetch is open.
        ActivityController<SplashActivity> splash = fetch(new MockResponse().setBody(config).setHeadersDelay(1, TimeUnit.SECONDS));
        // A second response, served to the new fetch that starts on resume.
        server.enqueue(new MockResponse().setBody(config));
        splash.pause().stop();
        splash.restart().resume();
        waitFor(() -> ads().getAdData() != null);
        // Two requests show that resuming started a new fetch.
        assertEquals(2, server.getRequestCount());
        splash.pause().stop();
        // While the screen is stopped, 3000 ms of idling starts nothing.
        idleFor(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.restart().resume();
        // After resuming, PinActivity starts without waiting another full delay.
        idleFor(0);
        assertEquals(PinActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedFullscreenIdShowsInterstitialAndItsCloseOpensPin() throws Exception {
        // An ad id saved before launch; the fetch then replaces it with fullscreen-ad-unit.
        ads().saveAdData(new Gson().fromJson(config.replace("fullscreen-ad-unit", "earlier-ad-unit"), SplashResponse.class));
        // The log is cleared so that the first Ads entry comes from this launch.
        ShadowLog.clear();
        SplashActivity splash = fetch(new MockResponse().setBody(config)).get();
        waitFor(() -> ads().getFullScreenAdId().equals("fullscreen-ad-unit"));
        idleFor(3000);
        // The interstitial uses the id that was saved before the fetch, not the fetched one, and
        // PinActivity is started afterwards.
        assertEquals("interstitial shown: earlier-ad-unit", ShadowLog.getLogsForTag("Ads").get(0).msg);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void blockWindowHoldsForBlockTimeAfterSaveTime() {
        ads().saveAdData(new Gson().fromJson(config, SplashResponse.class));
        // saveTime stores the current time, and ads are blocked while that time lies within the
        // config's 60000 ms block time.
        ads().saveTime();
        assertTrue(ads().isAdBlocked());
        // Moving the stored time 60001 ms back puts it just past the block time, so ads are no
        // longer blocked.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("constant_time", System.currentTimeMillis() - 60001).commit();
        assertFalse(ads().isAdBlocked());
    }

    @Test
    public void loadAdsShowsInterstitialsForTheResourceId() {
        ShadowLog.clear();
        // Within 10 ms, one interstitial is logged for the unit id taken from the app's resources.
        new LoadAds(app).AdLoard();
        idleFor(10);
        assertEquals("interstitial shown: gallery-full-screen-ad", ShadowLog.getLogsForTag("Ads").get(0).msg);
        LoadAds later = new LoadAds(app);
        // Forty load requests in a row.
        for (int i = 0; i < 40; i++) {
            later.LoadFullScreenAdd();
        }
        // None of them is shown within 2900 ms.
        idleFor(2900);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        idleFor(200);
        int shown = ShadowLog.getLogsForTag("Ads").size() - 1;
        // By 3100 ms at least one more has been shown, but fewer than forty.
        assertTrue("shown " + shown, shown > 0 && shown < 40);
    }

    @Test
    public void trackerRowsAreAddedThenUpdatedById() {
        DBHandler db = new DBHandler(app);
        // The first row is added with id 1, as the Added toast shows.
        db.updateTracker(new Tracker("100", "true", 1));
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // The same id 1 updates the existing row in place.
        db.updateTracker(new Tracker("200", "false", 1));
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        // Id 7 is new, so it adds a second row.
        db.updateTracker(new Tracker("300", "true", 7));
        List<Tracker> rows = db.getTracker();
        assertEquals(2, rows.size());
        // The rows come back with id 1 first, holding the values from the update.
        assertEquals(1, rows.get(0).getTrackerId());
        assertEquals("200", rows.get(0).getTimeStamp());
        assertEquals("false", rows.get(0).getIsAdBlocked());
        assertEquals("300", rows.get(1).getTimeStamp());
    }
}
