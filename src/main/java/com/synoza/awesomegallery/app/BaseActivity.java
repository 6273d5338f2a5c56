/*
 * Base activity that applies the user's chosen theme, wraps its context for Calligraphy fonts and
 * keeps a local broadcast receiver registered from onCreate until onDestroy. It shows a blocking
 * dialog when requested permissions are refused. Its inner AsyncTasks read the MediaStore on a
 * background thread and hand lists of images, videos or buckets to a listener on the UI thread.
 * Each task exposes a public listener field that callers set before the task finishes; if it is
 * still null, the result is dropped. Because the tasks are inner classes, they use the enclosing
 * activity's content resolver.
 */
package com.synoza.awesomegallery.app;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.listener.OnAllImageBucketsLoadedListener;
import com.synoza.awesomegallery.listener.OnAllImagesLoadedListener;
import com.synoza.awesomegallery.listener.OnAllImagesOfBucketLoadedListener;
import com.synoza.awesomegallery.listener.OnAllVideoBucketsLoadedListener;
import com.synoza.awesomegallery.listener.OnAllVideosOfBucketLoadedListener;
import com.synoza.awesomegallery.model.AllImages;
import com.synoza.awesomegallery.model.Bucket;
import com.synoza.awesomegallery.model.ImagesOfBucket;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import static com.synoza.awesomegallery.app.AppConstants.BLACK;
import static com.synoza.awesomegallery.app.AppConstants.BLUE;
import static com.synoza.awesomegallery.app.AppConstants.BROADCAST_SHOW_AD;
import static com.synoza.awesomegallery.app.AppConstants.GREEN;
import static com.synoza.awesomegallery.app.AppConstants.INDIGO;
import static com.synoza.awesomegallery.app.AppConstants.PURPLE;
import static com.synoza.awesomegallery.app.AppConstants.RED;
import static com.synoza.awesomegallery.app.AppConstants.WHITE;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code checked in the permission callback; only results carrying this code can raise
     * the refusal dialog.
     */
    protected static final int REQUEST_CODE_PERMISSION = 100;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(BROADCAST_SHOW_AD));


        // Each if below is independent, but the theme names are distinct, so at most one style is
        // applied; a name that matches none leaves the activity's default theme in place.
        String currTheme = GalleryApp.getInstance().getThemeName();
        if (currTheme.equalsIgnoreCase(BLACK))
            setTheme(R.style.AppTheme);
        if (currTheme.equalsIgnoreCase(PURPLE))
            setTheme(R.style.AppThemePurple);
        if (currTheme.equalsIgnoreCase(RED))
            setTheme(R.style.AppThemeRed);
        if (currTheme.equalsIgnoreCase(WHITE))
            setTheme(R.style.AppThemeWhite);
        if (currTheme.equalsIgnoreCase(INDIGO))
            setTheme(R.style.AppThemeIndigo);
        if (currTheme.equalsIgnoreCase(GREEN))
            setTheme(R.style.AppThemeGreen);
        if (currTheme.equalsIgnoreCase(BLUE))
            setTheme(R.style.AppThemeBlue);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered, so the broadcast manager lets go of this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper is installed here, before any subclass inflates views, so its font
        // handling reaches every layout those subclasses inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Created by the field initializer when the activity is constructed, so it already exists when
     * onCreate registers it.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the first three grant results, so any request made with REQUEST_CODE_PERMISSION
        // must ask for at least three permissions. An empty result array, as when the request is
        // interrupted, counts as a refusal and shows the dialog.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                final AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
                alertDialog.setTitle("Grant Permission");
                // Not cancelable, so back or an outside tap cannot close it; the only way out is
                // DISMISS, which also finishes the activity.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Please grant all permissions to access additional functionality.");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "DISMISS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing before finish closes the dialog window so it is not left
                        // attached to the finishing activity.
                        alertDialog.dismiss();
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Builds the image list in two passes. MediaStore supplies the folders that hold indexed
     * images, then each folder is read straight from disk. Files the index has not picked up yet
     * are therefore included, as long as their folder is already known.
     */
    public class GetAllImagesAsyncTask extends AsyncTask<Void, Void, ArrayList<AllImages>> {

        public OnAllImagesLoadedListener onAllImagesLoadedListener;

        @Override
        protected ArrayList<AllImages> doInBackground(Void... params) {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
            final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = null;
            String[] folders = null;

            // The TreeSet drops duplicate folders and keeps them in lexicographic order, so images
            // come out grouped folder by folder in that order, not sorted by date.
            SortedSet set = new TreeSet();
            ArrayList<AllImages> allImages = new ArrayList<>();

            if (images != null)
                cursor = getContentResolver().query(images, columns, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String folder = cursor.getString(0);
                        // Cuts the path at its last slash to get the parent folder, e.g.
                        // /sdcard/DCIM/a.jpg becomes /sdcard/DCIM.
                        folder = folder.substring(0, folder.lastIndexOf("/"));
                        try {
                            set.add(folder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    while (cursor.moveToNext());

                    folders = new String[set.size()];
                    set.toArray(folders);

                }
                cursor.close();

            }
            // folders stays null when the cursor is null or has no rows, but the set is then empty
            // too, so this loop never reads it.
            for (int i = 0; i < set.size(); i++) {
                File file = new File(folders[i]);
                // listFiles returns null for a missing or unreadable folder, which is skipped;
                // subfolders are not descended into, so only images directly inside each folder
                // are collected.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        try {
                            if (file1.isDirectory()) {
                                file1.listFiles();

                            }
                            // Matches by substring in all-lower or all-upper case only: a.jpg and
                            // b.PNG match, c.Jpg does not, and a name containing .gif anywhere,
                            // not just at the end, also matches.
                            if (file1.getName().contains(".jpg") || file1.getName().contains(".JPG") || file1.getName().contains(".jpeg") || file1.getName().contains(".JPEG")
                                    || file1.getName().contains(".png") || file1.getName().contains(".PNG") || file1.getName().contains(".gif") || file1.getName().contains(".GIF")
                                    || file1.getName().contains(".bmp") || file1.getName().contains(".BMP")) {
                                String filename = file1.getAbsolutePath();
                                // lastModified gives milliseconds since the epoch, unlike the
                                // DATE_MODIFIED strings used by the bucket tasks, which MediaStore
                                // stores in seconds.
                                long date = file1.lastModified();
                                allImages.add(new AllImages(filename, date));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


            return allImages;
        }

        @Override
        protected void onPostExecute(ArrayList<AllImages> result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground; a listener assigned only after
            // completion never receives this list.
            if(onAllImagesLoadedListener != null){
                onAllImagesLoadedListener.onAllImagesLoaded(result);
            }
        }
    }

    /**
     * Loads the videos of one bucket as path and DATE_MODIFIED pairs. The bucket is matched by
     * display name, so same-named folders in different locations are merged into one list.
     */
    public class GetAllVideoOfBucketsAsync extends AsyncTask<Void, Void, ArrayList<ImagesOfBucket>> {

        public OnAllVideosOfBucketLoadedListener onAllVideosOfBucketLoadedListener;

        /**
         * Set once by the constructor and bound as the single selection argument of the query.
         */
        private String bucketName;

        public GetAllVideoOfBucketsAsync(String bucketName) {
            this.bucketName = bucketName;
        }

        @Override
        protected ArrayList<ImagesOfBucket> doInBackground(Void... params) {
            final String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED};
            final Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ArrayList<ImagesOfBucket> allImages = new ArrayList<>();
            ArrayList<String> imagePaths = new ArrayList<>();
            // The bucket name is bound as a selection argument rather than concatenated, so names
            // containing quotes still match; rows come back newest DATE_ADDED first.
            Cursor cursor = getContentResolver().query(images, columns, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, MediaStore.Video.Media.DATE_ADDED + " DESC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // getColumnIndex looks columns up by name, so the order of the projection
                    // array does not matter here.
                    final String path = cursor.getString(cursor.getColumnIndex(columns[0]));
                    final String date = cursor.getString(cursor.getColumnIndex(columns[1]));
                    // Skips rows whose file no longer exists on disk, since the MediaStore index
                    // can still list deleted files.
                    if (!(new File(path).exists())) {
                        continue;
                    }
                    // Keeps only the first occurrence of a path, which is the newest-added row
                    // given the sort order.
                    if (!imagePaths.contains(path)) {
                        allImages.add(new ImagesOfBucket(path, date));
                        imagePaths.add(path);
                    }
                }
                cursor.close();
            }


            return allImages;
        }

        @Override
        protected void onPostExecute(ArrayList<ImagesOfBucket> result) {
            super.onPostExecute(result);
            // Delivered on the UI thread; with no listener set, the list is discarded.
            if(onAllVideosOfBucketLoadedListener != null){
                onAllVideosOfBucketLoadedListener.onAllVideosOfBucketLoaded(result);
            }
        }
    }

    /**
     * Produces one Bucket per video folder name that still has an existing file. The first time
     * each name is seen, it issues one extra query for that bucket.
     */
    public class GetAllVideoBuckets extends AsyncTask<Void, Void, ArrayList<Bucket>> {

        public OnAllVideoBucketsLoadedListener onAllVideoBucketsLoadedListener;

        @Override
        protected ArrayList<Bucket> doInBackground(Void... params) {
            ArrayList<Bucket> allBuckets = new ArrayList<>();
            List<String> bucketName = new ArrayList<>();
            final String[] columns = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_MODIFIED};
            final Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // No sort order is given, so which row first introduces a bucket depends on the
            // provider's row order. That row also supplies the bucket's date and fallback path.
            Cursor cursor = getContentResolver().query(images, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String bucket = cursor.getString(cursor.getColumnIndex(columns[0]));
                    final String path = cursor.getString(cursor.getColumnIndex(columns[1]));
                    final String date = cursor.getString(cursor.getColumnIndex(columns[2]));
                    if (!(new File(path).exists())) {
                        continue;
                    }
                    // bucketName records names already handled, so each bucket is built once. A
                    // name whose earlier rows pointed only to missing files is built from the
                    // first row whose file exists.
                    if (!bucketName.contains(bucket)) {
                        final Uri img = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        final String[] cols = {MediaStore.Video.Media.DATA};
                        List<String> imageUrls = new ArrayList<>();
                        Cursor cr = getContentResolver().query(img, cols, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucket}, MediaStore.Video.Media.DATE_ADDED + " DESC");
                        if (cr != null) {
                            while (cr.moveToNext()) {
                                String imgPath = cr.getString(cr.getColumnIndex(cols[0]));
                                if (!(new File(imgPath).exists())) {
                                    continue;
                                }
                                if (!imageUrls.contains(imgPath)) {
                                    imageUrls.add(imgPath);
                                }
                            }
                            cr.close();
                        }
                        // Picks three preview paths from the newest-first list. With more than
                        // three, it takes the first three. With one to three, it takes the first
                        // and then the last twice, e.g. [a, b, c] gives a, c, c and [a] gives a,
                        // a, a. With none, it uses the outer row's path three times and a count of
                        // 1.
                        if (imageUrls.size() > 3) {
                            allBuckets.add(new Bucket(bucket, imageUrls.get(0), imageUrls.get(1), imageUrls.get(2), imageUrls.size(), date));
                        } else if (imageUrls.size() > 0) {
                            allBuckets.add(new Bucket(bucket, imageUrls.get(0), imageUrls.get(imageUrls.size() - 1), imageUrls.get(imageUrls.size() - 1), imageUrls.size(), date));
                        } else {
                            allBuckets.add(new Bucket(bucket, path, path, path, 1, date));
                        }
                        bucketName.add(bucket);
                    }
                }
                cursor.close();
            }
            return allBuckets;
        }

        @Override
        protected void onPostExecute(ArrayList<Bucket> result) {
            super.onPostExecute(result);
            if(onAllVideoBucketsLoadedListener != null){
                onAllVideoBucketsLoadedListener.onAllVideoBucketsLoaded(result);
            }
        }
    }

    /**
     * Image counterpart of GetAllVideoOfBucketsAsync: same selection by display name, newest
     * DATE_ADDED first, skipping missing files and repeated paths.
     */
    public class GetAllImageOfBucketsAsync extends AsyncTask<Void, Void, ArrayList<ImagesOfBucket>> {

        public OnAllImagesOfBucketLoadedListener onAllImagesOfBucketLoadedListener;

        private String bucketName;

        public GetAllImageOfBucketsAsync(String bucketName) {
            this.bucketName = bucketName;
        }

        @Override
        protected ArrayList<ImagesOfBucket> doInBackground(Void... params) {
            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
            final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ArrayList<ImagesOfBucket> allImages = new ArrayList<>();
            ArrayList<String> imagePaths = new ArrayList<>();
            final Cursor cursor = getContentResolver().query(images, columns, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucketName}, MediaStore.Images.Media.DATE_ADDED + " DESC");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String path = cursor.getString(cursor.getColumnIndex(columns[0]));
                    final String date = cursor.getString(cursor.getColumnIndex(columns[1]));
                    if (!(new File(path).exists())) {
                        continue;
                    }
                    if (!imagePaths.contains(path)) {
                        allImages.add(new ImagesOfBucket(path, date));
                        imagePaths.add(path);
                    }
                }
                cursor.close();
            }


            return allImages;
        }

        @Override
        protected void onPostExecute(ArrayList<ImagesOfBucket> result) {
            super.onPostExecute(result);
            if(onAllImagesOfBucketLoadedListener != null){
                onAllImagesOfBucketLoadedListener.onAllImagesOfBucketLoaded(result);
            }
        }
    }

    /**
     * Same two-query bucket building as GetAllVideoBuckets, run against the image tables. Each
     * Bucket gets the DATE_MODIFIED of the row that first introduced it, not that of its newest
     * image.
     */
    public class GetAllImageBuckets extends AsyncTask<Void, Void, ArrayList<Bucket>> {

        public OnAllImageBucketsLoadedListener onAllImageBucketsLoadedListener;

        @Override
        protected ArrayList<Bucket> doInBackground(Void... params) {
            ArrayList<Bucket> allBuckets = new ArrayList<>();
            List<String> bucketName = new ArrayList<>();
            final String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
            final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = getContentResolver().query(images, columns, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String bucket = cursor.getString(cursor.getColumnIndex(columns[0]));
                    final String path = cursor.getString(cursor.getColumnIndex(columns[1]));
                    final String date = cursor.getString(cursor.getColumnIndex(columns[2]));
                    if (!(new File(path).exists())) {
                        continue;
                    }
                    if (!bucketName.contains(bucket)) {
                        final Uri img = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        final String[] cols = {MediaStore.Images.Media.DATA};
                        List<String> imageUrls = new ArrayList<>();
                        Cursor cr = getContentResolver().query(img, cols, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{bucket}, MediaStore.Images.Media.DATE_ADDED + " DESC");
                        if (cr != null) {
                            while (cr.moveToNext()) {
                                String imgPath = cr.getString(cr.getColumnIndex(cols[0]));
                                if (!(new File(imgPath).exists())) {
                                    continue;
                                }
                                if (!imageUrls.contains(imgPath)) {
                                    imageUrls.add(imgPath);
                                }
                            }
                            cr.close();
                        }
                        // Same preview choice as the video version; with exactly three images the
                        // middle one is not used.
                        if (imageUrls.size() > 3) {
                            allBuckets.add(new Bucket(bucket, imageUrls.get(0), imageUrls.get(1), imageUrls.get(2), imageUrls.size(), date));
                        } else if (imageUrls.size() > 0) {
                            allBuckets.add(new Bucket(bucket, imageUrls.get(0), imageUrls.get(imageUrls.size() - 1), imageUrls.get(imageUrls.size() - 1), imageUrls.size(), date));
                        } else {
                            allBuckets.add(new Bucket(bucket, path, path, path, 1, date));
                        }
                        bucketName.add(bucket);
                    }
                }
                cursor.close();
            }
            return allBuckets;
        }

        @Override
        protected void onPostExecute(ArrayList<Bucket> result) {
            super.onPostExecute(result);
            // Runs on the UI thread; the bucket list is dropped if no listener has been assigned
            // by now.
            if(onAllImageBucketsLoadedListener != null){
                onAllImageBucketsLoadedListener.onAllImageBucketsLoaded(result);
            }
        }
    }
}
