package com.synoza.awesomegallery.edit.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.AppConstants;
import com.synoza.awesomegallery.edit.ui.fragment.EditPhotoFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds EditPhotoFragment for the photo at PATH, and saves the edited photo as a new file beside it.
 */
public class EditPhotoActivity extends BaseActivity {

    public static final String PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.edit_container, new EditPhotoFragment()).commit();
        }
    }

    public void save(Bitmap bitmap) {
        File original = new File(getIntent().getStringExtra(PATH));
        File edited = new File(original.getParent(), "IMG_EDIT_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(edited)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showMessage(R.string.photo_not_saved);
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{edited.getPath()}, null, null);
        showMessage(R.string.photo_saved);
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.FILE_SAVED_AFTER_EDITING_RESULT, edited.getPath()));
        finish();
    }
}
