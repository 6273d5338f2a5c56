package com.synoza.awesomegallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synoza.awesomegallery.app.GalleryApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, from the manifest's launcher activity, with the media store
 * holding the files of the folder given as -Dfolder and MockWebServer serving stubs/ad-config.json.
 * It grants each permission that a screen asks for, waits as the app waits, and follows the app from
 * screen to screen, printing each screen and the texts that it shows. Not part of the test run:
 * README.md gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        GalleryApp app = GalleryApp.getInstance();
        Host.registerMedia();
        File[] albums = new File(System.getProperty("folder", ".")).listFiles(File::isDirectory);
        for (File album : albums == null ? new File[0] : albums) {
            for (File file : album.listFiles(File::isFile)) {
                MediaStore.scanFile(app.getContentResolver(), file);
            }
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/ad-config.json")), "UTF-8")));
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.url("/").toString()).commit();

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowActivity shadow = shadowOf(screen);
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null) {
                shadow.getNextStartedActivity(); // the system's permission screen
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            for (int i = 0; i < 60 && shadow.peekNextStartedActivity() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            View content = screen.getWindow().getDecorView();
            Host.layOut(content);
            print(content);
            next = shadow.getNextStartedActivity();
        }
        server.shutdown();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
