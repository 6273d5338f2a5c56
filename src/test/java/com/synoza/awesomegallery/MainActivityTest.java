/*
 * Drives the gallery's main screen under Robolectric against a fixed set of media. setUp puts four
 * images in a Trips folder and one image plus one video in a Pets folder, so the photos tab holds
 * two albums and the videos tab holds one. Most tests reach the screen through open(), which
 * grants the storage and camera permissions and waits until albums have loaded. The tests then act
 * through menus, dialogs and buttons, and check the rows, the started intents, the files on disk
 * and the stored settings. Dialog choices go through choose(), which matches an item's text in the
 * latest dialog, and imageBuckets() runs the loading task directly to read Bucket objects.
 */
package com.synoza.awesomegallery;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.synoza.awesomegallery.adapter.ImageBucketAdapter;
import com.synoza.awesomegallery.adapter.VideoBucketAdapter;
import com.synoza.awesomegallery.album.AlbumActivity;
import com.synoza.awesomegallery.app.AppConstants;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.edit.ui.adapter.BaseAdapter;
import com.synoza.awesomegallery.manager.AdManager;
import com.synoza.awesomegallery.model.Bucket;
import com.synoza.awesomegallery.model.ImagesOfBucket;
import com.synoza.awesomegallery.pin.PinActivity;
import com.synoza.awesomegallery.server.SplashResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.synoza.awesomegallery.Host.addMedia;
import static com.synoza.awesomegallery.Host.click;
import static com.synoza.awesomegallery.Host.idleFor;
import static com.synoza.awesomegallery.Host.rows;
import static com.synoza.awesomegallery.Host.waitFor;
import static com.synoza.awesomegallery.Host.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The three permissions the screen asks for, in the same order as the result arrays in the
     * permission test; the third entry is the camera.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    /**
     * One application instance serves every test, so theme, lock and ad settings written through
     * it are read back by screens opened later in the same test.
     */
    private final GalleryApp app = GalleryApp.getInstance();
    private File trips;
    private File pets;

    @Before
    public void setUp() throws Exception {
        Host.registerMedia();
        trips = new File(disk.getRoot(), "Trips");
        pets = new File(disk.getRoot(), "Pets");
        // Trips gets trip1.jpg to trip4.jpg; the preview test expects them in descending order of
        // the last argument, with trip4 first.
        for (int i = 1; i <= 4; i++) {
            addMedia(trips, "trip" + i + ".jpg", i);
        }
        // Pets holds one image and one video, so it appears as an album in both the photos tab and
        // the videos tab.
        addMedia(pets, "cat.jpg", 9);
        addMedia(pets, "dog.mp4", 5);
    }

    private MainActivity open() throws Exception {
        // Permissions are granted before the activity is built, so it loads albums at once instead
        // of asking and waiting for onRequestPermissionsResult.
        shadowOf(app).grantPermissions(PERMISSIONS);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Albums load off the main thread, so this waits for a non-empty adapter; a test that
        // needs an exact count waits again for that count.
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() > 0);
        return main;
    }

    /**
     * Reads the text of a TextView inside a row by its id; the bucket name view shows names in
     * upper case, as in TRIPS.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps item in the dialog on screen. */
    private static void choose(String item) throws Exception {
        // Every position whose item equals the text is clicked; with no match nothing is clicked
        // and the dialog stays open.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        // Runs the work that the click posted to the main thread, so the caller sees its effect.
        idleFor(0);
    }

    /**
     * Collects what the loading task's listener delivers, which gives Bucket objects with their
     * preview paths and counts rather than bound rows.
     */
    private List<Bucket> imageBuckets(MainActivity main) throws Exception {
        final List<Bucket> buckets = new ArrayList<>();
        // GetAllImageBuckets is an inner class, so it needs the screen as its enclosing instance.
        MainActivity.GetAllImageBuckets task = main.new GetAllImageBuckets();
        task.onAllImageBucketsLoadedListener = buckets::addAll;
        task.execute();
        // Returns once the listener has delivered at least one bucket.
        waitFor(() -> !buckets.isEmpty());
        return buckets;
    }

    @Test
    public void asksStoragePermissionsAndLoadsAlbumsOnceGranted() throws Exception {
        // Built without granting permissions, so the screen asks for them; 100 is the request code
        // it uses.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granting storage but denying the camera is enough to block loading: no album rows appear
        // and a dialog is shown.
        main.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertEquals(0, main.recyclerView.getAdapter().getItemCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Granting all three permissions loads both albums, Trips and Pets.
        main.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, 0});
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aClosedScreenLeavesNoReceiverBehind() throws Exception {
        // A new broadcast manager, so that screens which other tests leave open do not count.
        Field shared = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is private; clearing it makes the next getInstance call create a new manager
        // that has no receivers yet.
        shared.setAccessible(true);
        shared.set(null, null);
        // Runs the whole lifecycle through destroy, so any receiver the screen registered should
        // already be removed.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // sendBroadcast returns false when no receiver matches the action, so false means the
        // destroyed screen unregistered its receiver for this action.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(AppConstants.BROADCAST_SHOW_AD)));
    }

    @Test
    public void photosTabShowsOneRowPerAlbumAndAnAdRowWhenAdsAreOn() throws Exception {
        // The path is read relative to the test run's working directory; saving the config before
        // open() makes the screen start with ads on.
        String config = new String(Files.readAllBytes(Paths.get("stubs/ad-config.json")), "UTF-8");
        AdManager.getInstance(app).saveAdData(new Gson().fromJson(config, SplashResponse.class));
        MainActivity main = open();
        assertEquals(AppConstants.APP_NAME, main.toolbar.getTitle().toString());
        // Three items: the two albums plus one ad row.
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 3);
        List<View> rows = rows(main.recyclerView);
        View trip = rows.get(0);
        assertEquals("TRIPS", text(trip, R.id.txt_bucket_name));
        // Trips holds the four trip images, so its count reads 4.
        assertEquals("4", text(trip, R.id.txt_bucket_count));
        // The ad row comes after the two albums, at index 2, and holds an AdView with the banner
        // unit id from the config file.
        AdView ad = (AdView) ((LinearLayout) rows.get(2).findViewById(R.id.native_ad_container)).getChildAt(0);
        assertEquals("banner-ad-unit", ad.getAdUnitId());
    }

    @Test
    public void tabsSwitchToVideosAndCloud() throws Exception {
        MainActivity main = open();
        // Photos is the starting tab.
        assertTrue(main.recyclerView.getAdapter() instanceof ImageBucketAdapter);
        main.rbVideo.performClick();
        assertTrue(main.recyclerView.getAdapter() instanceof VideoBucketAdapter);
        // Only Pets holds a video, so the videos tab has one row.
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("PETS", text(rows(main.recyclerView).get(0), R.id.txt_bucket_name));
        main.rbCloud.performClick();
        // The cloud tab switches the animator to its second child instead of changing the list's
        // adapter.
        assertEquals(1, main.viewAnimator.getDisplayedChild());
    }

    @Test
    public void sortMenuOrdersTheShownAlbums() throws Exception {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.action_sort);
        choose("Number Of Photos");
        // Pets has one photo and Trips has four, so an ascending sort by count puts PETS first.
        choose("Ascending");
        assertEquals("PETS", text(rows(main.recyclerView).get(0), R.id.txt_bucket_name));
        shadowOf(main).clickMenuItem(R.id.action_sort);
        choose("Name");
        // Sorting by name in descending order puts Trips before Pets.
        choose("Descending");
        assertEquals("TRIPS", text(rows(main.recyclerView).get(0), R.id.txt_bucket_name));
    }

    @Test
    public void themeMenuColoursTheScreensOpenedAfter() throws Exception {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.action_theme);
        choose(AppConstants.RED);
        // The theme is stored in the app; the screen that is already open is not checked, only one
        // built afterwards.
        assertEquals(AppConstants.RED, app.getThemeName());
        MainActivity red = open();
        // The new screen reads the stored theme when it is created and paints the app bar with the
        // red primary colour.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryRed), ((ColorDrawable) red.appbar.getBackground()).getColor());
        assertTrue(red.rbPhotos.getBackground() != null);
    }

    @Test
    public void whiteThemeKeepsTheTitleLightOnTheDarkBar() throws Exception {
        // Set before the screen is created, so it is themed white from the start.
        app.setThemeName(AppConstants.WHITE);
        MainActivity white = open();
        TextView title = (TextView) find(white.toolbar, view -> view instanceof TextView);
        // The title TextView found inside the toolbar must use white text.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void cameraButtonStaysAboveCreateAlbum() throws Exception {
        MainActivity main = open();
        // Views get positions only after a layout pass, so the content view is laid out before the
        // edges are compared.
        Host.layOut(main.findViewById(android.R.id.content));
        // Y grows downward, so the camera button's bottom edge lying at or above the create
        // button's top means it sits above without overlap.
        assertTrue(main.fabCamera.getBottom() <= main.btnCreateAlbum.getTop());
    }

    @Test
    public void lockMenuTurnsTheLockOnWithPinSetupAndOff() throws Exception {
        MainActivity main = open();
        shadowOf(main).clickMenuItem(R.id.action_lock);
        // Turning the lock on stores the setting and starts PinActivity so that a PIN can be set
        // up.
        choose("On");
        assertTrue(app.isShowLockScreen());
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // start from the change-PIN item.
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), setup.getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_lock);
        // Turning the lock off clears the setting; no started activity is checked here.
        choose("Off");
        assertEquals(false, app.isShowLockScreen());
        shadowOf(main).clickMenuItem(R.id.action_change_pin);
        assertEquals(PinActivity.CHANGE, shadowOf(main).getNextStartedActivity().getStringExtra(PinActivity.TYPE));
    }

    @Test
    public void cameraButtonGivesTheCameraAFileToSaveInto() throws Exception {
        MainActivity main = open();
        click(main.fabCamera);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The platform hands the camera the media store's entry for the app's file.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The DATA column of the media store row gives the path of the file the camera will write
        // to.
        Cursor row = app.getContentResolver().query(output, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        File photo = new File(row.getString(0));
        row.close();
        // The file sits in DCIM/Camera under public external storage, and it must already exist
        // before any picture is taken.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"), photo.getParentFile());
        assertTrue(photo.getName().endsWith(".jpg") && photo.exists());
    }

    @Test
    public void createAlbumStartsWithAnImagePickedFromAllImages() throws Exception {
        MainActivity main = open();
        click(main.btnCreateAlbum);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK with the name field empty shows a toast and starts nothing.
        idleFor(0);
        assertEquals("Please enter an album name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main.btnCreateAlbum);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), view -> view instanceof EditText)).setText("Holiday");
        // With a name entered, OK starts the image picker for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppConstants.IMAGE_ADDED_TO_NEW_ALBUM_CODE, pick.requestCode);
        // The picker is an AlbumActivity built from the same intent, and it lists the images of
        // every known folder.
        AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.album_list);
        // Five items: the four trip images plus cat.jpg; dog.mp4 is a video and is left out.
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        List<String> names = names(grid);
        assertTrue(names.contains("trip1.jpg"));
        // Picking cat.jpg copies it into Pictures/Holiday, keeps the original in Pets, registers
        // the copy with the media scanner and finishes the picker.
        rows(grid).get(names.indexOf("cat.jpg")).performClick();
        File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Holiday"), "cat.jpg");
        assertTrue(screen.isFinishing() && copy.exists() && new File(pets, "cat.jpg").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        // A cancelled result leaves the list at its two albums.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, main.recyclerView.getAdapter().getItemCount());
        // The picker's real result adds Holiday, with its one photo, as the first row.
        shadowOf(main).receiveResult(pick.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        View first = rows(main.recyclerView).get(0);
        assertEquals("HOLIDAY", text(first, R.id.txt_bucket_name));
        assertEquals("1", text(first, R.id.txt_bucket_count));
    }

    /**
     * Lists the file name of each image in an album grid, in adapter order; the cast is unchecked
     * because the adapter's type parameter is erased at runtime.
     */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (ImagesOfBucket image : ((BaseAdapter<ImagesOfBucket>) grid.getAdapter()).getData()) {
            names.add(new File(image.getImagePath()).getName());
        }
        return names;
    }

    @Test
    public void imageAlbumOpensItsPhotos() throws Exception {
        MainActivity main = open();
        // Opening an album by bucket name starts an AlbumActivity; built from that intent, it
        // shows the four Trips photos.
        main.startImageActivity("Trips");
        Intent album = shadowOf(main).getNextStartedActivity();
        final AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.album_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void videoAlbumOpensAVideoInThePlayer() throws Exception {
        MainActivity main = open();
        main.rbVideo.performClick();
        waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 1);
        // Tapping the single video album starts an album screen for that album.
        rows(main.recyclerView).get(0).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        final AlbumActivity screen = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.album_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        rows(grid).get(0).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("dog.mp4"));
    }

    @Test
    public void allImagesHoldUnscannedImageFilesOfKnownFoldersButNoOtherFiles() throws Exception {
        // Both files are made with createNewFile and never passed to the scanner.
        new File(trips, "unlisted.PNG").createNewFile();
        new File(trips, "notes.txt").createNewFile();
        // The NEW_ALBUM extra holds the disk root path, the folder in which Trips and Pets were
        // created.
        Intent pick = new Intent(app, AlbumActivity.class).putExtra(AlbumActivity.NEW_ALBUM, disk.getRoot().getPath());
        RecyclerView grid = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get().findViewById(R.id.album_list);
        // Six items: four trip images, cat.jpg and unlisted.PNG; notes.txt and dog.mp4 are left
        // out, and the upper-case extension still counts as an image.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        assertTrue(names(grid).contains("unlisted.PNG"));
    }

    @Test
    public void previewsAreTheNewestThreeOrFirstLastLast() throws Exception {
        // A folder with two images, in which the later one gets the higher number.
        addMedia(new File(disk.getRoot(), "Two"), "old.jpg", 1);
        addMedia(new File(disk.getRoot(), "Two"), "new.jpg", 2);
        // Opens the screen to get its permissions, then runs the loading task itself to read the
        // preview paths.
        for (Bucket bucket : imageBuckets(open())) {
            String previews = new File(bucket.getFirstImage()).getName() + " " + new File(bucket.getSecondImage()).getName()
                    + " " + new File(bucket.getLastImage()).getName();
            if (bucket.getBucketName().equals("Trips")) {
                // With four images, the three previews are the three highest-numbered ones,
                // highest first.
                assertEquals("trip4.jpg trip3.jpg trip2.jpg", previews);
            } else if (bucket.getBucketName().equals("Two")) {
                // With two images, the second and third preview slots both show the older one.
                assertEquals("new.jpg old.jpg old.jpg", previews);
            } else {
                // Pets has one image, so cat.jpg fills all three slots.
                assertEquals("cat.jpg cat.jpg cat.jpg", previews);
            }
        }
    }

    @Test
    public void rowsWhoseFileIsGoneAreLeftOut() throws Exception {
        // The files are removed from disk after setUp added them.
        new File(trips, "trip1.jpg").delete();
        new File(pets, "cat.jpg").delete();
        List<Bucket> buckets = imageBuckets(open());
        // Pets had only one image, so it drops out; Trips counts its three remaining files.
        assertEquals(1, buckets.size());
        assertEquals(3, buckets.get(0).getCount());
    }

    @Test
    public void sortKeysAndOrdersOfTheAdapters() throws Exception {
        MainActivity main = open();
        // A separate adapter filled with hand-made buckets and set on the list, so the rows are
        // bound from it.
        ImageBucketAdapter adapter = new ImageBucketAdapter(main);
        ArrayList<Bucket> buckets = new ArrayList<>();
        // The fifth argument is the photo count; the names mix upper and lower case so that the
        // name sort's handling of case shows.
        buckets.add(new Bucket("b", "", "", "", 12, "300"));
        buckets.add(new Bucket("C", "", "", "", 3, "100"));
        buckets.add(new Bucket("a", "", "", "", 7, "200"));
        adapter.addItems(buckets);
        main.recyclerView.setAdapter(adapter);
        // An unknown key leaves the insertion order, and the names show in upper case.
        assertEquals("B C A", order(main, "Unknown", "Ascending"));
        // Lower-case "ascending" works like "Ascending", and names compare without regard to case:
        // a, b, C.
        assertEquals("A B C", order(main, "Name", "ascending"));
        assertEquals("C B A", order(main, "Name", "Descending"));
        // Counts 3, 7 and 12 in ascending order give C A B; the key name is also matched without
        // regard to case.
        assertEquals("C A B", order(main, "number of photos", "Ascending"));
        assertEquals("B A C", order(main, "Number Of Photos", "Descending"));
        assertEquals("C A B", order(main, "Last Modified Item", "Ascending"));
        assertEquals("C A B", order(main, "last modified item", "Descending"));
    }

    /**
     * Sorts the adapter that is set on the list in place, then joins the bucket names of the bound
     * rows with single spaces, as in "B C A".
     */
    private String order(MainActivity main, String sortBy, String order) {
        ((ImageBucketAdapter) main.recyclerView.getAdapter()).sortData(sortBy, order);
        StringBuilder names = new StringBuilder();
        for (View row : rows(main.recyclerView)) {
            names.append(names.length() > 0 ? " " : "").append(text(row, R.id.txt_bucket_name));
        }
        return names.toString();
    }
}
