package com.synoza.awesomegallery.album;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.AppConstants;
import com.synoza.awesomegallery.app.BaseActivity;
import com.synoza.awesomegallery.edit.ui.activity.EditPhotoActivity;
import com.synoza.awesomegallery.listener.OnAllImagesLoadedListener;
import com.synoza.awesomegallery.listener.OnAllImagesOfBucketLoadedListener;
import com.synoza.awesomegallery.listener.OnAllVideosOfBucketLoadedListener;
import com.synoza.awesomegallery.model.AllImages;
import com.synoza.awesomegallery.model.ImagesOfBucket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * One album's photos or videos in a grid. A photo opens in the edit screen, a video in the
 * device's player. With NEW_ALBUM, it lists every image instead, and a tap copies one into that
 * new album's folder.
 */
public class AlbumActivity extends BaseActivity {

    public static final String BUCKET = "bucket";
    public static final String VIDEO = "video";
    public static final String NEW_ALBUM = "new_album";

    private AlbumAdapter adapter;
    private boolean video;
    private String newAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        String bucket = getIntent().getStringExtra(BUCKET);
        video = getIntent().getBooleanExtra(VIDEO, false);
        newAlbum = getIntent().getStringExtra(NEW_ALBUM);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(bucket);
        adapter = new AlbumAdapter(this);
        RecyclerView list = findViewById(R.id.album_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);

        if (newAlbum != null) {
            GetAllImagesAsyncTask task = new GetAllImagesAsyncTask();
            task.onAllImagesLoadedListener = new OnAllImagesLoadedListener() {
                @Override
                public void onAllImagesLoaded(ArrayList<AllImages> images) {
                    for (AllImages image : images) {
                        adapter.add(new ImagesOfBucket(image.getImagePath(), String.valueOf(image.getDate() / 1000)));
                    }
                }
            };
            task.execute();
        } else if (video) {
            GetAllVideoOfBucketsAsync task = new GetAllVideoOfBucketsAsync(bucket);
            task.onAllVideosOfBucketLoadedListener = new OnAllVideosOfBucketLoadedListener() {
                @Override
                public void onAllVideosOfBucketLoaded(ArrayList<ImagesOfBucket> videos) {
                    show(videos);
                }
            };
            task.execute();
        } else {
            GetAllImageOfBucketsAsync task = new GetAllImageOfBucketsAsync(bucket);
            task.onAllImagesOfBucketLoadedListener = new OnAllImagesOfBucketLoadedListener() {
                @Override
                public void onAllImagesOfBucketLoaded(ArrayList<ImagesOfBucket> images) {
                    show(images);
                }
            };
            task.execute();
        }
    }

    private void show(ArrayList<ImagesOfBucket> items) {
        for (ImagesOfBucket item : items) {
            adapter.add(item);
        }
    }

    void open(ImagesOfBucket item) {
        if (newAlbum != null) {
            addToNewAlbum(new File(item.getImagePath()));
        } else if (video) {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(item.getImagePath())), "video/*"));
        } else {
            startActivityForResult(new Intent(this, EditPhotoActivity.class)
                    .putExtra(EditPhotoActivity.PATH, item.getImagePath()), AppConstants.FILE_SAVED_CODE);
        }
    }

    private void addToNewAlbum(File image) {
        File copy = new File(newAlbum, image.getName());
        try (InputStream in = new FileInputStream(image); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{copy.getPath()}, null, null);
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.IMAGE_ADDED_TO_NEW_ALBUM_RESULT, copy.getPath()));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.FILE_SAVED_CODE && resultCode == RESULT_OK) {
            String path = data.getStringExtra(AppConstants.FILE_SAVED_AFTER_EDITING_RESULT);
            adapter.addPosition(new ImagesOfBucket(path, String.valueOf(new File(path).lastModified() / 1000)), 0);
        }
    }
}
