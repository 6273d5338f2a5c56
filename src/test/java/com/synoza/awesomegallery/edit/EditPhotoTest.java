/*
 * Checks the photo editor that is reached from an album. setUp writes an 8×4 JPEG into a Trips
 * folder, scans it, opens the Trips album and taps its single row, keeping the started-for-result
 * intent that each test feeds to a new EditPhotoActivity. rotate() taps the first tool of the
 * horizontal tool strip and returns the loading indicator, which hides when the background edit
 * ends. The tests then save, cancel, or destroy the editor mid-edit, and check the result, the
 * files in the folder and the album list.
 */
package com.synoza.awesomegallery.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.synoza.awesomegallery.Host;
import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.album.AlbumActivity;
import com.synoza.awesomegallery.app.AppConstants;
import com.synoza.awesomegallery.app.GalleryApp;
import com.synoza.awesomegallery.edit.ui.activity.EditPhotoActivity;
import com.synoza.awesomegallery.edit.ui.adapter.BaseAdapter;
import com.synoza.awesomegallery.model.ImagesOfBucket;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.synoza.awesomegallery.Host.click;
import static com.synoza.awesomegallery.Host.rows;
import static com.synoza.awesomegallery.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {

    @Rule
    public TemporaryFolder disk = new TemporaryFolder();

    private File photo;
    private AlbumActivity album;
    private ShadowActivity.IntentForResult edit;

    @Before
    public void setUp() throws Exception {
        Host.registerMedia();
        photo = new File(disk.newFolder("Trips"), "beach.jpg");
        // An all-black 8×4 RGB image; because its width and height differ, a quarter turn shows up
        // in getWidth.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaStore.scanFile(GalleryApp.getInstance().getContentResolver(), photo);
        album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra(AlbumActivity.BUCKET, "Trips")).setup().get();
        final RecyclerView grid = album.findViewById(R.id.album_list);
        // The album loads off the main thread, so the test waits for the single row before tapping
        // it.
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        rows(grid).get(0).performClick();
        edit = shadowOf(album).getNextStartedActivityForResult();
        // The album asks for a result with this code so it can add the saved copy.
        assertEquals(AppConstants.FILE_SAVED_CODE, edit.requestCode);
    }

    private static Bitmap shown(Activity editor) {
        return shown((ImageView) editor.findViewById(R.id.ivPhotoView));
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the photo view holds a BitmapDrawable; any other drawable type fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static View rotate(EditPhotoActivity editor) {
        RecyclerView tools = editor.findViewById(R.id.listEdit);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) tools.getLayoutManager()).getOrientation());
        // The strip snaps to items through a StartSnapHelper installed as its fling listener.
        assertTrue(tools.getOnFlingListener() instanceof StartSnapHelper);
        // Tapping the first tool starts the edit and shows the loading indicator while the work
        // runs.
        rows(tools).get(0).performClick();
        View loading = editor.findViewById(R.id.ivLoadingEdit);
        assertEquals(View.VISIBLE, loading.getVisibility());
        return loading;
    }

    @Test
    public void editedPhotoIsSavedAsANewFileAndShownFirstInTheAlbum() throws Exception {
        final EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit.intent).setup().get();
        assertEquals(8, shown(editor).getWidth());
        final View loading = rotate(editor);
        waitFor(() -> loading.getVisibility() == View.GONE);
        // After the rotation, the 8×4 image is 4 pixels wide.
        assertEquals(4, shown(editor).getWidth());

        // The check mark saves the edit and closes the editor.
        click(editor.findViewById(R.id.ivCheck));
        assertTrue(editor.isFinishing());
        assertEquals("Photo saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent data = shadowOf(editor).getResultIntent();
        File saved = new File(data.getStringExtra(AppConstants.FILE_SAVED_AFTER_EDITING_RESULT));
        // The edit goes to a new file in the same folder, and the original file stays.
        assertEquals(photo.getParentFile(), saved.getParentFile());
        assertNotEquals(photo, saved);
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

        // Feeding the editor's result back to the album puts the saved file first and brings the
        // grid to two items.
        shadowOf(album).receiveResult(edit.intent, Activity.RESULT_OK, data);
        BaseAdapter<ImagesOfBucket> grid = (BaseAdapter<ImagesOfBucket>) ((RecyclerView) album.findViewById(R.id.album_list)).getAdapter();
        assertEquals(saved.getPath(), grid.getData().get(0).getImagePath());
        assertEquals(2, grid.getItemCount());
    }

    @Test
    public void cancelClosesWithNothingSaved() {
        EditPhotoActivity editor = Robolectric.buildActivity(EditPhotoActivity.class, edit.intent).setup().get();
        click(editor.findViewById(R.id.ivCancel));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // The folder still holds only beach.jpg, so cancelling wrote nothing.
        assertEquals(1, photo.getParentFile().list().length);
    }

    @Test
    public void toolThatEndsAfterTheScreenClosedChangesNothing() throws Exception {
        ActivityController<EditPhotoActivity> controller = Robolectric.buildActivity(EditPhotoActivity.class, edit.intent).setup();
        EditPhotoActivity editor = controller.get();
        ImageView photoView = editor.findViewById(R.id.ivPhotoView);
        Bitmap before = shown(photoView);
        View loading = rotate(editor);
        // The editor is destroyed while the rotation is still running.
        controller.pause().stop().destroy();
        // Gives the background work real time to end; idleFor(0) then runs anything it posted to
        // the main thread.
        Thread.sleep(500);
        Host.idleFor(0);
        // Neither the indicator nor the photo view changed, so the finished work left the
        // destroyed screen alone.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(before, shown(photoView));
    }
}
